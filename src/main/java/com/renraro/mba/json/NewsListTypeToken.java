package com.renraro.mba.json;

import com.a.a.c.a;
import com.renraro.mba.model.NewsInfo;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<NewsInfo> is what getNewsInfos parses into.
 */
class NewsListTypeToken extends a<ArrayList<NewsInfo>> {
    final XpathJson xpathJson;

    NewsListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
