package huawei.w3.selsavan.itravel.purebusi.piwik;

/**
 * 通用事件
 */
public class PiwikEventCommon {

    // 航班动态搜索
    public static final String FLIGHTDYNAMICS_SEARCH = "flightdynamics_search";

    // 历史航班
    public static final String FLIGHTDYNAMICS_HISTORY = "flightdynamics_history";

    // 当日搜索
    public static final String FLIGHTDYNAMICS_DATE = "flightdynamics_date";

    // 航班号搜索
    public static final String FLIGHTDYNAMICS_FLIGHTNUMBER = "flightdynamics_flightnumber";

    // 航班动态详情
    public static final String FLIGHTDYNAMICS_DETAIL = "flightdynamics_detail";

    // 航班动态详情电话
    public static final String FLIGHTDYNAMICS_DETAIL_PHONE = "flightdynamics_detail_phone";
    // 航班动态详情电话-呼叫
    public static final String FLIGHTDYNAMICS_DETAIL_PHONE_CALL = "flightdynamics_detail_phone_call";
    // 航班动态详情电话-取消
    public static final String FLIGHTDYNAMICS_DETAIL_PHONE_CANCEL = "flightdynamics_detail_phone_cancel";

    // 同行查看详情
    public static final String TOGETHER_SET = "together_set";
    // 打开同行分享
    public static final String TOGETHER_SET_OPENSHARE = "together_set_openshare";
    // 关闭同行分享
    public static final String TOGETHER_SET_CLOSESHARE = "together_set_closeshare";

    // 摇一摇电子名片
    public static final String TOGETHER_SHAKE = "together_shake";

    // 服务电话
    public static final String SERVICE_PHONE = "service_phone";
    // 服务电话-呼叫
    public static final String SERVICE_PHONE_CALL = "service_phone_call";
    // 服务电话-取消
    public static final String SERVICE_PHONE_CANCEL = "service_phone_cancel";
}
