/*
 * Hands out one shared OkHttp client, built lazily from the current user agent and legacy flag,
 * with fixed timeouts of 15 s to connect and 30 s to read and write. Both setters set the cached
 * client to null, so the next getClient or getOkHttpClient call rebuilds it under the same lock.
 * The two static getters return the same instance.
 */
package app.shared;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 共享的 OkHttp 客户端：统一 User-Agent 与超时；旧系统（legacy mode）上也允许旧版 TLS。
 */
public class HttpClientProvider {

    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private String userAgent;
    private boolean legacyMode;
    private OkHttpClient client;

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public static OkHttpClient getClient() {
        return INSTANCE.client();
    }

    public static OkHttpClient getOkHttpClient() {
        return INSTANCE.client();
    }

    /**
     * A later client is built with the new value; one already handed out keeps the old.
     */
    public synchronized void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        client = null;
    }

    public synchronized void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
        client = null;
    }

    /**
     * Synchronized with the setters, so a rebuild never interleaves with a reset of client to
     * null.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = build();
        }
        return client;
    }

    private OkHttpClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Copied into a local so the interceptor keeps the agent this client was built with, even
        // if setUserAgent runs later.
        final String agent = userAgent;
        if (agent != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                // A User-Agent set on the request itself wins; the shared one only fills a missing
                // header.
                if (request.header("User-Agent") == null) {
                    request = request.newBuilder().header("User-Agent", agent).build();
                }
                return chain.proceed(request);
            });
        }
        if (legacyMode) {
            // COMPATIBLE_TLS lets the handshake fall back to older TLS versions and cipher suites,
            // and CLEARTEXT keeps plain http allowed; without legacy mode OkHttp's default specs
            // apply.
            builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
        }
        return builder.build();
    }
}
