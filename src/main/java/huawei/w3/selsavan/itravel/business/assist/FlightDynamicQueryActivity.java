/*
 * Flight-status search screen. The user types a flight number and picks a date, and startSearch
 * sends both to FlightApi. callback picks which returned flights to show, saves the first to a
 * history of at most five entries in the shared store and opens the result screen. selectedDate is
 * shared by initData, the calendar result and startSearch, while flightList and selectedFlights
 * are shared by callback and the two selection methods, which reorder them in place. initData
 * writes to flightNumberInput and may start a search at once, so initView has to have run before
 * it.
 */
package huawei.w3.selsavan.itravel.business.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.toastlib.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynInfo;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicReq;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicResponseBean;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicRsp;
import huawei.w3.selsavan.itravel.business.assist.bean.FlightDynamicHistories;
import huawei.w3.selsavan.itravel.business.assist.bean.FlightDynamicHistory;
import huawei.w3.selsavan.itravel.common.activity.calendar.CalendarViewActivity;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lib.app.travel.core.base.activity.BaseActivity;
import lib.app.travel.core.base.util.CommonUtils;
import lib.app.travel.core.service.flight.FlightApi;

import unnamed.HttpCallback;

/**
 * Description: 航班动态主界面<br/>
 */
public class FlightDynamicQueryActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    public EditText flightNumberInput;

    public Button dateButton;

    public Button searchButton;

    public LinearLayout historyContainer;

    /**
     * Date for the query with a 1-based month, as set from Calendar.MONTH + 1; it can become null
     * after a calendar result without a date.
     */
    public CalendarInfo selectedDate;

    public List<FlightDynInfo> flightList;

    /**
     * Flights passed to the result screen, in route order; it is reused across searches and
     * cleared before each new selection.
     */
    public List<FlightDynInfo> selectedFlights = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_dynamic);
    }

    @Override
    public void initData() {
        // 今天日期
        selectedDate = new CalendarInfo();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        selectedDate.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so March gives 2 and is stored as 3.
        selectedDate.setMonth(calendar.get(Calendar.MONTH) + 1);
        selectedDate.setDay(calendar.get(Calendar.DATE));

        String flightNum = getIntent().getStringExtra("flightNum");
        String flightDepDate = getIntent().getStringExtra("flightDepDate");
        // Both extras are needed to preset the screen; otherwise it keeps today's date and the
        // number prefilled from history.
        if (!TextUtils.isEmpty(flightNum) && !TextUtils.isEmpty(flightDepDate)) {
            flightNumberInput.setText(flightNum.trim());

            try {
                // The extra uses the yyyyMMdd form, so 20240315 becomes 2024, 3 and 15. Any
                // exception while parsing or setting the date is reported and skips the automatic
                // search, which leaves today's date with the preset number.
                calendar.setTime(CommonUtils.parseDate("yyyyMMdd", flightDepDate));
                selectedDate.setYear(calendar.get(Calendar.YEAR));
                selectedDate.setMonth(calendar.get(Calendar.MONTH) + 1);
                selectedDate.setDay(calendar.get(Calendar.DATE));
                // 航班号和日期全都有值，开始请求
                startSearch();
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

        // Runs in every case so the button shows either today or the preset date.
        updateDateText();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.jp_getflightdyninfo_getflightdyninfo));
        flightNumberInput = findViewById(R.id.et_flight_dynamic_flight_num);

        dateButton = findViewById(R.id.btn_flight_dynamic_date);
        dateButton.setOnClickListener(this);

        searchButton = findViewById(R.id.btn_flight_dynamic_search);
        searchButton.setOnClickListener(this);

        historyContainer = findViewById(R.id.ll_flight_dynamic_history_list);
        List<FlightDynamicHistory> historylist = loadHistories();

        if (!CommonUtils.isEmptyList(historylist)) {
            for (int i = 0; i < historylist.size(); i++) {
                // Each row shows the entry's toString text and keeps its flight number as a tag
                // for the click handler.
                addHistoryItem(historylist.get(i).toString(), historylist.get(i).getFlightNo());
            }
            // 空tag的条目用于清除全部历史
            addHistoryItem("\u6e05\u9664\u5168\u90e8", "");

            // Prefills the most recent flight number, since saveHistory inserts new entries at
            // index 0.
            flightNumberInput.setText(historylist.get(0).getFlightNo());
        }
        // Sets the starting state; the watcher below keeps it in step, and whitespace alone counts
        // as empty.
        searchButton.setEnabled(!flightNumberInput.getText().toString().trim().isEmpty());
        flightNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(FlightDynamicQueryActivity.this.getClass().getSimpleName(), "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(FlightDynamicQueryActivity.this.getClass().getSimpleName(), "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchButton.setEnabled(!editable.toString().trim().isEmpty());
            }
        });
    }

    @Override
    public boolean isTrackEnabled() {
        return true;
    }

    @Override
    public String getPageName() {
        return "FlightDynamicViewController";
    }

    public final void openCalendar() {
        HAUtils.reportClick("flightdynamics_date", null);
        // 日期选择页面
        Intent intent = new Intent(getActivityContext(), CalendarViewActivity.class);
        intent.putExtra("key_title", R.string.bidxxxxx_00000885);
        intent.putExtra("key_calendar_type", "1");
        intent.putExtra("key_is_check_end", true);
        // 最早可选日期（获取系统时间往前6天）
        CalendarInfo calendarEnd = new CalendarInfo();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Six days are 518,400,000 ms subtracted from now; only the year, month and day of the
        // result are sent.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 6 * 24 * 60 * 60 * 1000L);
        calendarEnd.setYear(calendar.get(Calendar.YEAR));
        calendarEnd.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarEnd.setDay(calendar.get(Calendar.DATE));
        intent.putExtra("key_check_end_calendar", calendarEnd);

        intent.putExtra("key_start_calendar", selectedDate);
        // The button id doubles as the request code and is matched in onActivityResult.
        startActivityForResult(intent, R.id.btn_flight_dynamic_date);
    }

    @Override
    public void callback(YBBusinessResponse response) {
        // A reply that arrives after the page is finished is dropped before any view or loading
        // indicator is touched.
        if (isPageFinished()) {
            return;
        }

        // Hides the indicator shown by startSearch; a failed reply ends here with nothing else
        // shown.
        hideLoading();

        if (response.success()) {
            // The cast relies on the flight-status request producing a FlightDynamicRsp.
            FlightDynamicRsp bean = (FlightDynamicRsp) response;
            FlightDynamicResponseBean data = bean.data;
            flightList = data.getFlightDynInfoList();
            if (CommonUtils.isEmptyList(flightList)) {
                ToastUtil.showToast(this, getString(R.string.flight_dyn_null));
            } else {
                // 被选中的航班
                if (1 == flightList.size()) {
                    // 只有一个航班，直接显示
                    selectedFlights.clear();
                    selectedFlights.add(flightList.get(0));
                } else {
                    // 选择经停航班
                    selectStopoverFlight();
                }

                // The first selected flight is the only one, the flight flagged as the whole
                // route, or, when none is flagged, the first in server order; that flight goes
                // into the history.
                saveHistory(selectedFlights.get(0));
                // The response's list is rewritten with the selected flights so the result screen
                // receives them in route order.
                data.getFlightDynInfoList().clear();
                data.getFlightDynInfoList().addAll(selectedFlights);

                FlightDynamicResultActivity.start(data.FlightDate, data, this);
            }
        }
    }

    @Override
    public void callback(String s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, an OK result and a data intent must all match. If the extra is
        // missing, selectedDate becomes null, the text update is skipped and a later search stops
        // with the date prompt.
        if (R.id.btn_flight_dynamic_date == requestCode && RESULT_OK == resultCode && null != data) {
            selectedDate = (CalendarInfo) data.getSerializableExtra("key_selected_calendar");
            if (null != selectedDate) {
                updateDateText();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flight_dynamic_date:
                openCalendar();
                break;

            case R.id.btn_flight_dynamic_search:
                startSearch();
                break;

            default:
                break;
        }
    }

    public final void updateDateText() {
        if (null == selectedDate) {
            return;
        }

        // For 2024, 3, 5 the text is 2024-03-05, which is parsed back with TOUR_DATE_FORMAT to
        // find the weekday, so the button reads 2024-03-05, two spaces, then the weekday name in
        // the default locale, for example Tuesday.
        String dateText = String.format(Locale.getDefault(), "%d-%02d-%02d", selectedDate.getYear(),
                selectedDate.getMonth(), selectedDate.getDay());
        Calendar cal = Calendar.getInstance(Locale.getDefault());

        cal.setTime(CommonUtils.parseDate(TOUR_DATE_FORMAT, dateText));
        String weekday = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        dateButton.setText(String.format(Locale.getDefault(), "%s  %s", dateText, weekday));
    }

    public final void addHistoryItem(String item, String flightNum) {
        View view = getLayoutInflater().inflate(R.layout.flight_dynamic_history_item, historyContainer, false);
        TextView text = view.findViewById(R.id.tv_flight_dynamic_history_item);
        text.setText(item);
        // The tag carries the flight number to the listener; an empty tag marks the clear-all row.
        text.setTag(flightNum);
        text.setOnClickListener(v -> {
            String num = (String) v.getTag();
            if (CommonUtils.isEmptyString(num)) {
                // Clears the rows on screen and writes null under the same history key that
                // saveHistory and loadHistories use.
                historyContainer.removeAllViews();
                MyApplication.getSharedStore().putObject("SHARED_FLIGHT_DYNAMIC_HISTORY", null);
            } else {
                HAUtils.reportClick("flightdynamics_history", null);
                // Only fills the field; the search waits for the button, which the watcher
                // enables.
                flightNumberInput.setText(num);
            }
        });
        historyContainer.addView(view);
    }

    public final void startSearch() {
        String flightNum = flightNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(flightNum)) {
            ToastUtil.showToast(this, getString(R.string.flight_dyn_please_input_flight));
            return;
        }

        if (null == selectedDate) {
            ToastUtil.showToast(this, getString(R.string.flight_dyn_please_input_date));
            return;
        }

        // Analytics gets the number upper-cased, while the request below sends it trimmed but
        // otherwise as typed.
        HAUtils.reportClick("flightdynamics_flightnumber",
                HAUtils.zipToMap(
                        new String[] {"flightnumber" },
                        new String[] { flightNum.toUpperCase(Locale.getDefault()) }));

        HAUtils.reportClick("flightdynamics_search",
                HAUtils.zipToMap(
                        new String[] {"date" },
                        new String[] {
                                String.format(Locale.getDefault(), "%d-%02d-%02d", selectedDate.getYear(),
                                        selectedDate.getMonth(), selectedDate.getDay())
                        }));

        // 请求
        showLoading();
        CommonUtils.hideSoftKeyboard(this);

        // TIME_DEFAULT gives the same yyyyMMdd shape as the flightDepDate extra, so 2024, 3, 5
        // becomes 20240305.
        String date = String.format(Locale.getDefault(), TIME_DEFAULT, selectedDate.getYear(), selectedDate.getMonth(),
                selectedDate.getDay());
        // This activity is the HttpCallback that receives the reply.
        FlightApi.getInstance().getFlightDynInfo(flightNum, date, this);
    }

    public final void saveHistory(FlightDynInfo flightInfo) {
        FlightDynamicHistory history = new FlightDynamicHistory();
        history.setFlightNo(flightInfo.FlightNo);
        history.setFromCity(flightInfo.FlightDep);
        history.setToCity(flightInfo.FlightArr);

        FlightDynamicHistories histories = MyApplication.getSharedStore().getObject("SHARED_FLIGHT_DYNAMIC_HISTORY", FlightDynamicHistories.class);
        if (null == histories) {
            histories = new FlightDynamicHistories();
        }

        // Cuts the list to its first four entries so that, with the new one in front, at most five
        // remain; [A,B,C,D,E] plus X gives [X,A,B,C,D].
        if (histories.getHistorys().size() >= 5) {
            histories.getHistorys().subList(4, histories.getHistorys().size()).clear();
        }

        int size = histories.getHistorys().size();
        // Walks backwards so removals don't shift entries not yet checked; every older entry with
        // the same number is removed, so re-saving C in [A,B,C,D] gives [C,A,B,D].
        for (int i = size - 1; i >= 0; i--) {
            FlightDynamicHistory curHistory = histories.getHistorys().get(i);
            if (curHistory.getFlightNo().equals(flightInfo.FlightNo)) {
                histories.getHistorys().remove(i);
            }
        }
        histories.getHistorys().add(0, history);
        MyApplication.getSharedStore().putObject("SHARED_FLIGHT_DYNAMIC_HISTORY", histories);
    }

    public final List<FlightDynamicHistory> loadHistories() {
        FlightDynamicHistories histories = MyApplication.getSharedStore().getObject("SHARED_FLIGHT_DYNAMIC_HISTORY", FlightDynamicHistories.class);
        // Returns an empty list when nothing is stored, so callers need no null check.
        return (null != histories) ? histories.getHistorys() : new ArrayList<FlightDynamicHistory>();
    }

    /**
     * The first remaining flight whose FlightDepcode equals the given code moves to
     * selectedFlights, and the search repeats with that flight's FlightArrcode. When nothing
     * matches, the leftovers are appended in their current order. In both end cases flightList
     * ends up with the same items and order as selectedFlights. Each step removes one flight, so
     * the recursion depth is bounded by the list size. A null code (no flight marked as the whole
     * route) matches nothing, so the flights keep the server's order.
     */
    public final void selectConnectingFlights(String arrCode) {
        String newArrCode = arrCode;
        boolean found = false;
        for (int i = 0; i < flightList.size(); i++) {
            // A null code skips every comparison and sends control to the not-found branch.
            if (null != arrCode && arrCode.equals(flightList.get(i).FlightDepcode)) {
                newArrCode = flightList.get(i).FlightArrcode;
                // Removing inside the loop does not skip any element because the loop breaks right
                // after.
                selectedFlights.add(flightList.remove(i));
                found = true;
                break;
            }
        }

        if (!found) {
            selectedFlights.addAll(flightList);
            flightList.clear();
            flightList.addAll(selectedFlights);
            return;
        }

        if (flightList.size() > 0) {
            // Recurses with the arrival code of the leg just taken, following the chain one
            // airport further.
            selectConnectingFlights(newArrCode);
        } else {
            flightList.addAll(selectedFlights);
        }
    }

    /**
     * Takes the first flight with StopFlag "1" and starts the chain from its departure code. For
     * example, a reply [PEK-SHA, CAN-SHA flagged, CAN-PEK] gives CAN-SHA first, then CAN-PEK
     * because it departs CAN, then PEK-SHA because it departs PEK.
     */
    public final void selectStopoverFlight() {
        String arrCode = null;
        // Cleared first, as the list still holds the previous search's flights.
        selectedFlights.clear();
        for (int i = 0; i < flightList.size(); i++) {
            if ("1".equals(flightList.get(i).StopFlag)) {
                arrCode = flightList.get(i).FlightDepcode;
                selectedFlights.add(flightList.remove(i));
                break;
            }
        }

        selectConnectingFlights(arrCode);
    }

    /**
     * Request date format: the year, then the zero-padded month and day, without separators.
     */
    private static final String TIME_DEFAULT = "%d%02d%02d";

    /**
     * Pattern used to parse the date text back to get the weekday name.
     */
    private static final String TOUR_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Opens this screen for the flight-status jump a "4-01" push leaves after the start
     * (ACTION_JUMP_FLIGHT_DYNA). Its bundle holds under "flightDynamicReq" the push's flight
     * request as JSON, for example {"FlightNum":"CA1831","FlightDate":"20240315"}; its number and
     * date become the extras that preset the fields and start the search.
     */
    public static void openFromStart(Activity from, Bundle jumpData) {
        Intent intent = new Intent(from, FlightDynamicQueryActivity.class);
        // Gson returns null when the stored string is missing, so the screen then opens without
        // presets and without an automatic search.
        FlightDynamicReq request = new Gson().fromJson(jumpData.getString("flightDynamicReq"), FlightDynamicReq.class);
        if (null != request) {
            intent.putExtra("flightNum", request.FlightNum);
            intent.putExtra("flightDepDate", request.FlightDate);
        }
        from.startActivity(intent);
    }
}
