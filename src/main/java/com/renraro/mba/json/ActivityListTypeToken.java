/*
 * Gson type token capturing ArrayList<ActivityInfo>, so JsonUtils can parse a JSON array into that
 * generic list type.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.ActivityInfo;

import java.util.ArrayList;

class ActivityListTypeToken extends TypeToken<ArrayList<ActivityInfo>> {
    final XpathJson xpathJson;

    ActivityListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
