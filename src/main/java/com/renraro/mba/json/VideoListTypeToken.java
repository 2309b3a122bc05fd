package com.renraro.mba.json;

import com.a.a.c.a;
import com.renraro.mba.model.VideoInfo;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<VideoInfo> is what getVideoInfos parses into.
 */
class VideoListTypeToken extends a<ArrayList<VideoInfo>> {
    final XpathJson xpathJson;

    VideoListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
