package huawei.w3.selsavan.itravel.business;

import cn.jpush.android.service.JCommonService;

/**
 * JPUSH公共service.
 *
 */
public class JPUSHService extends JCommonService {
}
