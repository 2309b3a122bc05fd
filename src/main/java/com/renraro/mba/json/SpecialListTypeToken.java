package com.renraro.mba.json;

import com.a.a.c.a;
import com.renraro.mba.model.SpecialInfo;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<SpecialInfo> is what getSpecialInfos parses into.
 */
class SpecialListTypeToken extends a<ArrayList<SpecialInfo>> {
    final XpathJson xpathJson;

    SpecialListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
