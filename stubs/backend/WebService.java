// Stand-in for the app's service behind its web pages: the white list of the web page bridge,
// tokens for the apps it allows, and the SDK keys, answered from the request and data/web.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class WebService {
    private WebService() {
    }

    static void register(BackendServer server) {
        server.register("/mobile-bff/service/app/whitelist",
                request -> request.replyJson("0", "", AppService.settings("web/whitelist")));
        server.register("/mobile-bff/service/app/token", WebService::token);
        server.register("/mobile-bff/service/app/keys", WebService::keys);
    }

    /**
     * Tokens of a web page's app for the signed-in member: only for an app on the white list, and
     * only with the member's own token (a "Bearer <member>.<...>" header).
     */
    @SuppressWarnings("unchecked")
    private static void token(BackendServer.Request request) throws IOException {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !authorization.contains(".")) {
            request.replyJson("401", "not signed in", null);
            return;
        }
        String member = authorization.substring("Bearer ".length(), authorization.indexOf('.'));
        JsonObject body = request.json();
        String appId = body.has("appId") ? body.get("appId").getAsString() : "";
        boolean listed = false;
        for (Map<String, Object> scope : (List<Map<String, Object>>) AppService.settings("web/whitelist").get("scopeList")) {
            listed |= appId.equals(scope.get("appId"));
        }
        if (!listed) {
            request.replyJson("1", "app " + appId + " is not allowed", null);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessToken", appId + "." + member + "." + UUID.randomUUID());
        data.put("refreshToken", UUID.randomUUID().toString());
        request.replyJson("0", "", data);
    }

    /** The SDK keys of the environment the app runs in (its runEnv); none for another. */
    private static void keys(BackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        String runEnv = body.has("runEnv") ? body.get("runEnv").getAsString() : "";
        Object keys = AppService.settings("web/keys").get(runEnv);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("secretKeyList", keys == null ? new ArrayList<>() : keys);
        request.replyJson("0", "", data);
    }
}
