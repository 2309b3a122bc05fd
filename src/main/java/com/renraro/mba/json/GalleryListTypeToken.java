/*
 * Gson type token capturing ArrayList<GalleryInfo>, so a JSON array parses into GalleryInfo
 * elements.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.GalleryInfo;

import java.util.ArrayList;

class GalleryListTypeToken extends TypeToken<ArrayList<GalleryInfo>> {
    final XpathJson xpathJson;

    GalleryListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
