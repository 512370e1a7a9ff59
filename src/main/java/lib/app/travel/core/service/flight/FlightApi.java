/*
 * Builds the two flight requests from the caller's arguments, turns each into JSON with Gson and
 * passes it to the shared send helper, which wraps it in an HttpRequest for YBHttpDispatcher. The
 * dispatcher calls back in one of two forms, a typed response or a raw body, and send relays
 * either one to the caller through UiThreadExecutor. getFlightDynInfo passes the caller's
 * HttpCallback straight through. getDelayHistory wraps its own HttpCallback, which hands on only
 * the delay list. Both requests are built on MyApplication.instance, so the application must exist
 * before either is called.
 */
package lib.app.travel.core.service.flight;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.selsavan.scnetwork.UiThreadExecutor;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.DelayInfo;
import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.FlightAnalysisReq;
import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.FlightAnalysisRsp;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicReq;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicRsp;
import huawei.w3.selsavan.itravel.common.base.MyApplication;

import java.util.ArrayList;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * 航班服务：航班动态、延误历史. Requests go through YBHttpDispatcher as CommonService sends its
 * own; every answer reaches the caller on the main thread.
 */
public class FlightApi {

    /**
     * 航班动态
     */
    public static final String PATH_FLIGHT_DYN_INFO = "/cair/getflightdyninfo";

    /**
     * 航班延误历史
     */
    public static final String PATH_DELAY_HISTORY = "/cair/getdelayhistory";

    /**
     * 延误历史回调
     */
    public interface DelayHistoryCallback {
        void onDelayHistoryLoaded(ArrayList<DelayInfo> delayInfoList);
    }

    /**
     * Set on the first getInstance call and returned unchanged by every later one.
     */
    public static FlightApi instance;

    /**
     * Synchronized so that two first calls at the same time cannot each create their own instance.
     */
    public static synchronized FlightApi getInstance() {
        if (null == instance) {
            instance = new FlightApi();
        }
        return instance;
    }

    /**
     * 航班动态
     *
     * @param flightNum  航班号
     * @param flightDate 航班日期 yyyyMMdd
     * @param callback   a FlightDynamicRsp on success; a failed answer carries its code and message
     */
    public void getFlightDynInfo(String flightNum, String flightDate, HttpCallback callback) {
        FlightDynamicReq request = new FlightDynamicReq(MyApplication.instance);
        request.FlightNum = flightNum;
        request.FlightDate = flightDate;
        // The response class tells the dispatcher which YBBusinessResponse subtype to parse the
        // body into, so the caller can cast the typed answer to FlightDynamicRsp.
        send(PATH_FLIGHT_DYN_INFO, new Gson().toJson(request), FlightDynamicRsp.class, callback);
    }

    /**
     * 航班延误历史. As in AssistService, only a successful answer reaches the callback.
     *
     * @param flightNo 航班号
     * @param depCode  出发城市三字码
     * @param arrCode  到达城市三字码
     * @param callback gets the answer's list
     */
    public void getDelayHistory(String flightNo, String depCode, String arrCode, DelayHistoryCallback callback) {
        FlightAnalysisReq request = new FlightAnalysisReq(MyApplication.instance);
        request.setFlightNum(flightNo);
        request.setDCityCode(depCode);
        request.setACityCode(arrCode);
        send(PATH_DELAY_HISTORY, new Gson().toJson(request), FlightAnalysisRsp.class, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                if (response.success()) {
                    // The cast holds because send asked the dispatcher for FlightAnalysisRsp.
                    callback.onDelayHistoryLoaded(((FlightAnalysisRsp) response).DelayInfoList);
                }
            }

            @Override
            public void callback(String responseBody) {
            }
        });
    }

    private void send(String path, String body, Class<? extends YBBusinessResponse> responseClass,
                      final HttpCallback callback) {
        HttpRequest params = new HttpRequest(path);
        params.body = body;
        // The only header is the dispatcher's service type pair.
        params.headers = new ArrayList<Pair<String, String>>() {{
            add(YBHttpDispatcher.SERVICE_TYPE_PAIR);
        }};
        params.responseClass = responseClass;
        YBHttpDispatcher.INSTANCE.send(params, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                // Both callback forms are posted through UiThreadExecutor rather than run
                // directly, whichever thread the dispatcher answers on.
                UiThreadExecutor.runTask("", () -> callback.callback(response), 0);
            }

            @Override
            public void callback(String responseBody) {
                UiThreadExecutor.runTask("", () -> callback.callback(responseBody), 0);
            }
        }, true, true);
    }
}
