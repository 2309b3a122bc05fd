package com.renraro.mba.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Package-private, so only code in com.renraro.mba.network can create one. Each chain is checked
 * by the system's own trust manager, so only certificates that the system trusts pass.
 */
class TrustAllManager implements X509TrustManager {
    final HttpUtils.TrustAllSocketFactory factory;
    private final X509TrustManager system;
    TrustAllManager(final HttpUtils.TrustAllSocketFactory factory) throws GeneralSecurityException {
        this.factory = factory;
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        this.system = (X509TrustManager) tmf.getTrustManagers()[0];
    }
    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }
    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
