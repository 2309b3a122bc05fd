package com.renraro.mba.json;

import com.a.a.c.a;
import com.renraro.mba.model.GalleryInfo;

import java.util.ArrayList;

/**
 * Its type argument ArrayList<GalleryInfo> is what getGalleryInfos parses into.
 */
class GalleryListTypeToken extends a<ArrayList<GalleryInfo>> {
    final XpathJson xpathJson;

    GalleryListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
