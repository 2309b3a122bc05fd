/*
 * Gson type token capturing ArrayList<SpecialInfo>, so a JSON array parses into SpecialInfo
 * elements.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.SpecialInfo;

import java.util.ArrayList;

class SpecialListTypeToken extends TypeToken<ArrayList<SpecialInfo>> {
    final XpathJson xpathJson;

    SpecialListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
