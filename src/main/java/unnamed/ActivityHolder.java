package unnamed;

import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;

/**
 * Gives the web page a result goes to; null once the page is gone.
 */
public interface ActivityHolder {
    WebviewActivity getActivity();
}
