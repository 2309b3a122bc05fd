package com.renraro.mba.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Package-private, so only code in com.renraro.mba.network can create one.
 */
class TrustAllManager implements X509TrustManager {
    final HttpUtils.TrustAllSocketFactory factory;
    TrustAllManager(final HttpUtils.TrustAllSocketFactory factory) {
        this.factory = factory;
    }
    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
        // ignore
    }
    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
        // ignore
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
