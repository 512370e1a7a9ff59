package unnamed;

import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;

/**
 * Tells the JS pages to switch between the business and the private account.
 */
public class AccountTypeSwitchTask implements Runnable {
    private final boolean business;

    public AccountTypeSwitchTask(boolean business) {
        this.business = business;
    }

    @Override
    public void run() {
        if (RNTools.inited()) {
            RNTools.emit("switchBusiness", business);
        }
    }
}
