package unnamed;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

/**
 * Receives the answer of an HttpRequest: parsed, when the request names a response class or
 * failed, or else as the raw body.
 */
public interface HttpCallback {
    void callback(YBBusinessResponse response);

    void callback(String responseBody);
}
