/*
 * load builds a POST with an empty JSON body and hands it to the shared dispatcher with this class
 * as callback. The parsed answer goes to callback(YBBusinessResponse), which stores its data in
 * the app's preferences; callback(String) only logs.
 */
package unnamed;

import androidx.core.util.Pair;

import com.selsavan.hthotel.api.base.PATH;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.bean.appannouncement.NoticeRsp;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;

/**
 * Fetches the server's current announcement into NOTICE_STR_CACHE_001, where the notice dialog
 * reads it; an answer with none clears what was kept.
 */
public class NoticeLoader implements HttpCallback {
    public static void load() {
        HttpRequest params = new HttpRequest(PATH.NOTICE.toString());
        params.body = "{}";
        // Only the service-type header is set here; the dispatcher adds the common headers to this
        // same list.
        params.headers = new ArrayList<Pair<String, String>>() {{ add(YBHttpDispatcher.SERVICE_TYPE_PAIR); }};
        // Naming NoticeRsp makes the dispatcher parse the answer and call
        // callback(YBBusinessResponse), where the cast below relies on it.
        params.responseClass = NoticeRsp.class;
        YBHttpDispatcher.INSTANCE.send(params, new NoticeLoader(), true, true);
    }

    @Override
    public void callback(YBBusinessResponse response) {
        if (response.success()) {
            // The key must match the one the notice dialog reads; an unsuccessful answer leaves
            // the stored value as it was.
            MyApplication.app.preferences.putObject("NOTICE_STR_CACHE_001", ((NoticeRsp) response).data);
        }
    }

    @Override
    public void callback(String responseBody) {
        LogUtil.print("NoticeLoader", "notice failed");
    }
}
