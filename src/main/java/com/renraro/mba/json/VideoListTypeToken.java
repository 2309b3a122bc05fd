/*
 * Gson type token capturing ArrayList<VideoInfo>, so a JSON array parses into VideoInfo elements.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.VideoInfo;

import java.util.ArrayList;

class VideoListTypeToken extends TypeToken<ArrayList<VideoInfo>> {
    final XpathJson xpathJson;

    VideoListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
