package com.renraro.mba.json;

import com.a.a.c.a;
import com.renraro.mba.model.ActivityInfo;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<ActivityInfo> is what getActivityInfos parses into.
 */
class ActivityListTypeToken extends a<ArrayList<ActivityInfo>> {
    final XpathJson xpathJson;

    ActivityListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
