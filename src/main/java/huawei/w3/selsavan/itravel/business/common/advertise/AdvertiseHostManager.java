package huawei.w3.selsavan.itravel.business.common.advertise;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.selsavan.hthotel.api.base.PATH;
import com.selsavan.scnetwork.dispatch.MapResponse;
import com.selsavan.scnetwork.dispatch.YBBusinessRequest;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.HostCheckTask;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.OpenUrlCallback;
import unnamed.UiThread;

/**
 * Keeps the server's list of hosts whose pages a push may open, and checks a host against it.
 */
public class AdvertiseHostManager {
    public static final AdvertiseHostManager instance = new AdvertiseHostManager();

    /** Null until the list has been loaded. */
    public List<String> hostList;

    /**
     * A host is allowed when it is on the list or under a listed domain.
     */
    public void checkHost(OpenUrlCallback callback, String host) {
        boolean allowed = false;
        if (hostList != null) {
            for (String listed : hostList) {
                allowed |= host.equals(listed) || host.endsWith("." + listed);
            }
        }
        callback.onResult(allowed);
    }

    /**
     * Loads the list, then runs the task on the main thread; a failed load leaves the list
     * unloaded, so this check refuses and the next push loads it again.
     */
    public void requestHostList(HostCheckTask task) {
        HttpRequest request = new HttpRequest(PATH.HOST_LIST.toString());
        request.setBody(new Gson().toJson(new YBBusinessRequest(MyApplication.instance)));
        request.setHeaders(new ArrayList<Pair<String, String>>() {
            {
                add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
            }
        });
        request.setResponseClass(MapResponse.class);
        YBHttpDispatcher.INSTANCE.send(request, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                Object list = response.success() && ((MapResponse) response).getData() != null
                        ? ((MapResponse) response).getData().get("hostList") : null;
                if (list instanceof List) {
                    List<String> hosts = new ArrayList<>();
                    for (Object host : (List<?>) list) {
                        hosts.add(String.valueOf(host));
                    }
                    hostList = hosts;
                }
                UiThread.handler.post(task);
            }

            @Override
            public void callback(String message) {
                UiThread.handler.post(task);
            }
        }, false, true);
    }
}
