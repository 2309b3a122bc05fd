/*
 * Gson type token capturing ArrayList<NewsInfo>, so a JSON array parses into NewsInfo elements.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.NewsInfo;

import java.util.ArrayList;

class NewsListTypeToken extends TypeToken<ArrayList<NewsInfo>> {
    final XpathJson xpathJson;

    NewsListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
