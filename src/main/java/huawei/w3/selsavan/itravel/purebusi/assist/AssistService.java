/*
 * A lazily created singleton that turns flight queries into request objects and sends them through
 * the shared HTCHotelApi instance, passing 30 as the third argument. The flight-dynamics query
 * hands the caller's callback straight through. The delay-analysis query unwraps the response and
 * passes only the delay list to a narrower callback.
 */
package huawei.w3.selsavan.itravel.purebusi.assist;

import android.text.TextUtils;

import com.selsavan.scbusiness.SCBusinessCallback;

import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.DelayInfo;
import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.FlightAnalysisReq;
import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.FlightAnalysisRsp;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicReq;
import huawei.w3.selsavan.itravel.api.chotel.HTCHotelApi;

import java.util.ArrayList;

public class AssistService {
    private static AssistService instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AssistService sharedInstance(){
        if (instance == null) {
            instance = new AssistService();
        }
        return instance;
    }

    /**
     * 动态航班
     * @param flightNum 航班号
     * @param flightDate 航班日期
     * @param callback 回调
     */
    public void queryFlightDynamic(String flightNum,String flightDate,SCBusinessCallback callback){
        FlightDynamicReq request = new FlightDynamicReq();
        request.FlightNum = flightNum;
        request.FlightDate = flightDate;
        // The caller's callback receives the raw response, including any error description.
        HTCHotelApi.sharedInstance().request(request, callback, 30, null);
    }

    public void queryFlightAnalysis(String num,String dcity ,String acity, DelayHistoryCallBack callback){
        FlightAnalysisReq request = new FlightAnalysisReq();
        request.setFlightNum(num);
        request.setDCityCode(dcity);
        request.setACityCode(acity);
        HTCHotelApi.sharedInstance().request(request, response -> {
            // The callback runs only when the error description is empty. On an error it is not
            // invoked at all.
            if (TextUtils.isEmpty(response.getErrorDesc())) {
                //数据正常
                FlightAnalysisRsp rsp = (FlightAnalysisRsp) response.getResponseObject();
                callback.onResponse(rsp.DelayInfoList);
            }
        }, 30, null);
    }


    /**
     * Declared functional so callers can pass a lambda that receives just the delay list.
     */
    @FunctionalInterface
    public interface DelayHistoryCallBack{
        void onResponse(ArrayList<DelayInfo> delayInfos);
    }

}
