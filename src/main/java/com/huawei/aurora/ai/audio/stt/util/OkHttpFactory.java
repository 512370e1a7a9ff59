/*
 * Builds and caches the one OkHttp client used for token requests. The built client has equal
 * connect, read and write timeouts and ignores any system proxy. For UAT it also installs a
 * hostname verifier and a TLS socket factory that delegate to OkHttp's standard hostname check and
 * the platform trust manager. getClientForToken builds the client on first use with 3-second
 * timeouts and returns the same instance afterwards.
 */
package com.huawei.aurora.ai.audio.stt.util;

import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttpFactory {
    public static final String TAG = OkHttpFactory.class.getSimpleName();

    public OkHttpClient clientForToken;

    public static OkHttpFactory getInstance() {
        return ourInstance;
    }

    public static final OkHttpFactory ourInstance = new OkHttpFactory();

    private OkHttpClient buildClient(int timeoutSeconds, boolean isUat) {

        // Proxy.NO_PROXY makes connections go direct even when the device has a proxy configured.
        OkHttpClient.Builder b = new OkHttpClient().newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY);

        // UAT hosts are checked like production ones: the platform's trusted certificates and the
        // host name.
        if (isUat) {
            b.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
                }
            });

            // Each method forwards to the platform trust manager, so certificate chains are judged
            // against the device's trusted certificates, as in OkHttp's default setup.
            final X509TrustManager platformTrust = Util.platformTrustManager();
            TrustManager[] trustCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            platformTrust.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            platformTrust.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrust.getAcceptedIssuers();
                        }
                    }
            };
            // If the TLS context cannot be built, the error is logged and the builder keeps
            // OkHttp's default socket factory. The hostname verifier set above still applies.
            try {
                final SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, trustCerts, new SecureRandom());
                b.sslSocketFactory(sc.getSocketFactory());
            }
            catch (Exception e) {
                SttLog.exception(TAG, e);
            }
        }

        return b.build();
    }

    public OkHttpClient getClientForToken(boolean isUat) {
        // The first caller's isUat decides the client's setup. Later calls get that client back
        // whatever they pass.
        if (null == clientForToken) {
            clientForToken = buildClient(3, isUat);
        }
        return clientForToken;
    }
}
