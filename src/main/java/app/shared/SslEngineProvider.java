/*
 * Single-method contract for obtaining an SSLEngine.
 */
package app.shared;

import javax.net.ssl.SSLEngine;

public interface SslEngineProvider {
    SSLEngine createEngine();
}
