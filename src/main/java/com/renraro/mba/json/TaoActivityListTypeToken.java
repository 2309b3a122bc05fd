/*
 * Gson type token capturing ArrayList<TaoActivityInfo>, so JsonUtils parses a JSON array into that
 * generic list type.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.TaoActivityInfo;

import java.util.ArrayList;

class TaoActivityListTypeToken extends TypeToken<ArrayList<TaoActivityInfo>> {
    final XpathJson xpathJson;

    TaoActivityListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
