package huawei.w3.selsavan.itravel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.BackendServer;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SDK keys come from the server, for the environment the app runs in, and are kept once loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class KHelperTest {
    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start(0);
    }

    private static List<String> key(String type) {
        List<String> keys = new ArrayList<>();
        KHelper.INSTANCE.getKey(type, keys::add);
        for (int i = 0; i < 6 && keys.isEmpty(); i++) {
            Screen.settle();
        }
        return keys;
    }

    @Test
    public void anSdkKeyComesFromTheServerOnceAndThenFromTheList() {
        KHelper.INSTANCE.keyResponse = null;
        assertEquals("[map-key-nwtravel]", key("BAIDU_MAP").toString());
        int requests = BackendServer.get().requests.size();
        assertEquals("[voice-key-nwtravel]", key("BAIDU_VOICE").toString());
        assertEquals("[null]", key("UNKNOWN_SDK").toString());
        assertEquals(requests, BackendServer.get().requests.size());
    }

    @Test
    public void anUnreachableServerAnswersNoKey() {
        KHelper.INSTANCE.keyResponse = null;
        String server = YBHttpDispatcher.INSTANCE.baseUrl;
        YBHttpDispatcher.INSTANCE.setBaseUrl("http://127.0.0.1:9/");
        try {
            List<String> keys = key("BAIDU_MAP");
            assertEquals(1, keys.size());
            assertNull(keys.get(0));
        } finally {
            YBHttpDispatcher.INSTANCE.setBaseUrl(server);
        }
    }
}
