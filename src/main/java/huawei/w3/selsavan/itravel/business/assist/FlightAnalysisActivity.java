/*
 * Shows delay statistics for one flight. start packs the arrival code, departure code and flight
 * number into intent extras, and initData reads them back and asks FlightApi for the delay history
 * with this activity as callback. onDelayHistoryLoaded writes the first returned record into the
 * nine text views found in initView. The callback uses those views, so initView has to have run
 * before a result arrives.
 */
package huawei.w3.selsavan.itravel.business.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.api.cair.getdelayhistory.DelayInfo;

import java.util.ArrayList;

import lib.app.travel.core.base.activity.BaseActivity;
import lib.app.travel.core.base.util.CommonUtils;
import lib.app.travel.core.service.flight.FlightApi;

/**
 * Description:  航班延误分析<br/>
 */
public class FlightAnalysisActivity extends BaseActivity implements
        FlightApi.DelayHistoryCallback {
    /**
     * The delay* fields show one set of figures; the depDelay* fields and delayCancel are bound
     * to the flight_dep_* views.
     */
    public TextView delayNone;

    public TextView delayHalf;

    public TextView delayHour;

    public TextView delayHours;

    public TextView depDelayNone;

    public TextView depDelayHalf;

    public TextView depDelayHour;

    public TextView depDelayHours;

    public TextView delayCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_the_air_analysis);
    }

    @Override
    public void initData() {
        // Extras are read under the same keys that start writes; an extra that is absent arrives
        // here as null and is passed to the request as null.
        FlightApi.getInstance().getDelayHistory(getIntent().getStringExtra(FlightAnalysisActivity.EXTRA_FLIGHT_NO),
                getIntent().getStringExtra(FlightAnalysisActivity.EXTRA_DEP_CODE),
                getIntent().getStringExtra(FlightAnalysisActivity.EXTRA_ARR_CODE), this);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.bidxxxxx_00000974));
        delayNone = findViewById(R.id.flight_delay_none);
        delayHalf = findViewById(R.id.flight_delay_half);
        delayHour = findViewById(R.id.flight_delay_hour);
        delayHours = findViewById(R.id.flight_delay_hours);
        depDelayNone = findViewById(R.id.flight_dep_delay_none);
        depDelayHalf = findViewById(R.id.flight_dep_delay_half);
        depDelayHour = findViewById(R.id.flight_dep_delay_hour);
        depDelayHours = findViewById(R.id.flight_dep_delay_hours);
        delayCancel = findViewById(R.id.flight_dep_cancel);
    }

    @Override
    public boolean isTrackEnabled() {
        return true;
    }

    @Override
    public String getPageName() {
        // Name reported for this page, as tracking is switched on by isTrackEnabled.
        return "FlightOnTheAirAnalyseViewController";
    }

    @Override
    public void onDelayHistoryLoaded(ArrayList<DelayInfo> delayInfoList) {
        // Only the first record is shown; an empty result leaves the views with their layout text.
        if (!CommonUtils.isEmptyList(delayInfoList)) {
            DelayInfo delayInfo = delayInfoList.get(0);
            delayNone.setText(delayInfo.DelayNone);
            delayHalf.setText(delayInfo.DelayHalf);
            delayHour.setText(delayInfo.DelayHour);
            delayHours.setText(delayInfo.DelayHours);
            depDelayNone.setText(delayInfo.DepDelayNone);
            depDelayHalf.setText(delayInfo.DepDelayHalf);
            depDelayHour.setText(delayInfo.DepDelayHour);
            depDelayHours.setText(delayInfo.DepDelayHours);
            delayCancel.setText(delayInfo.DelayCancel);
        }
    }

    /**
     * Parameters come in the order arrival, departure, flight number, while getDelayHistory takes
     * flight number, departure, arrival, so the two orders must not be mixed up when calling
     * either.
     */
    public static void start(String arrCode, String depCode, String flightNo, Activity activity) {
        // The intent targets the given activity's base context, but it is started from the
        // activity itself.
        Intent intent = new Intent(activity.getBaseContext(), FlightAnalysisActivity.class);
        intent.putExtra(FlightAnalysisActivity.EXTRA_DEP_CODE, depCode);
        intent.putExtra(FlightAnalysisActivity.EXTRA_ARR_CODE, arrCode);
        intent.putExtra(FlightAnalysisActivity.EXTRA_FLIGHT_NO, flightNo);
        activity.startActivity(intent);
    }

    /**
     * Private keys shared by start and initData; both sides must use the same constant for the
     * values to arrive.
     */
    private static final String EXTRA_DEP_CODE = "EXTRA_DEP_CODE";

    private static final String EXTRA_ARR_CODE = "EXTRA_ARR_CODE";

    private static final String EXTRA_FLIGHT_NO = "EXTRA_FLIGHT_NO";
}
