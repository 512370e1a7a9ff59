/*
 * Holds one pending host check (manager, callback and host, fixed at construction) as a Runnable,
 * so the check can be queued and run later; run makes the single checkHost call with what it
 * holds.
 */
package unnamed;

import huawei.w3.selsavan.itravel.business.common.advertise.AdvertiseHostManager;

/**
 * Runs the host check once the host list has been loaded.
 */
public class HostCheckTask implements Runnable {
    private final AdvertiseHostManager manager;
    private final OpenUrlCallback callback;
    private final String host;

    public HostCheckTask(AdvertiseHostManager manager, OpenUrlCallback callback, String host) {
        this.manager = manager;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void run() {
        manager.checkHost(callback, host);
    }
}
