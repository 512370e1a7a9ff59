package com.selsavan.scnetwork;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's remote settings: the keys of the outside SDKs by name, from the table in
 * raw/remote_config. The setting "itravel.config.NAME" (a system property), when given, replaces
 * the value of NAME, so that one run can point e.g. the speech cloud at another server.
 * fetch answers on a worker thread; localStore reads at once.
 */
public class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();

    public final LocalStore localStore = new LocalStore();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RemoteConfig");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback {
        /** The value, or null when the config has none. */
        void onResult(String value);
    }

    public void fetch(String key, Callback callback) {
        worker.execute(() -> callback.onResult(localStore.getData(key)));
    }

    /** The values kept on the device. */
    public static class LocalStore {
        private Map<String, String> values;

        public synchronized String getData(String key) {
            String setting = System.getProperty("itravel.config." + key);
            if (setting != null) {
                return setting;
            }
            if (values == null) {
                values = load();
            }
            return values.get(key);
        }

        private static Map<String, String> load() {
            try (InputStream in = MyApplication.context.getResources().openRawResource(R.raw.remote_config)) {
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
