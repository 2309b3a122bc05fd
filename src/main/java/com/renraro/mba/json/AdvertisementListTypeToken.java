/*
 * Gson type token capturing ArrayList<AdvertisementInfo>, letting JsonUtils keep the element type
 * that erasure would otherwise drop.
 */
package com.renraro.mba.json;

import com.google.gson.reflect.TypeToken;
import com.renraro.mba.model.AdvertisementInfo;

import java.util.ArrayList;

class AdvertisementListTypeToken extends TypeToken<ArrayList<AdvertisementInfo>> {
    final XpathJson xpathJson;

    AdvertisementListTypeToken(XpathJson xpathJson) {
        this.xpathJson = xpathJson;
    }
}
