/*
 * Shows the live status of one flight: a header with status, delay and flight duration, then a
 * timeline list of a departure row, zero or more stop rows and an arrival row. start() puts a
 * response bean and a yyyyMMdd query date into the intent; initData reads them back, buildTimeline
 * fills the shared items list, and then the header is bound from the first FlightDynInfo and the
 * adapter is refreshed. initData uses the header and adapter created in initViews, so initViews
 * must run first. TimelineAdapter turns each item's class into a view type, a layout and a holder.
 */
package huawei.w3.selsavan.itravel.business.assist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynInfo;
import huawei.w3.selsavan.itravel.api.cair.getflightdyninfo.FlightDynamicResponseBean;
import huawei.w3.selsavan.itravel.business.assist.bean.FlightDynamicArrive;
import huawei.w3.selsavan.itravel.business.assist.bean.FlightDynamicDepart;
import huawei.w3.selsavan.itravel.business.assist.bean.FlightDynamicStop;
import huawei.w3.selsavan.itravel.common.utils.CallPhoneUtil;
import huawei.w3.selsavan.itravel.purebusi.piwik.HAUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.app.common.core.frame.base.BaseActivity;
import lib.app.common.core.frame.util.CommonUtils;

public class FlightDynamicResultActivity extends BaseActivity {

    /**
     * Each constant's ordinal is used as a ListView view type id, and getViewTypeCount returns the
     * number of constants. The ordinals therefore have to stay 0..n-1, and a new constant also
     * needs branches in getItemViewType, getLayoutRes and createHolder.
     */
    public enum DYNAMIC_TYPE {

        DYNAMIC_TYPE_DEPART, DYNAMIC_TYPE_STOP, DYNAMIC_TYPE_ARRIVE}



    @Override
    public String getPageName() {
        return "FlightDynamicDetailViewController";
    }

    @Override
    public boolean shouldTrackPage() {
        return true;
    }

    /**
     * Read from the intent in initData. Entry 0 of its list describes the whole route, and every
     * timeline row and the header are built from this list.
     */
    public FlightDynamicResponseBean result;

    /**
     * The query day as yyyyMMdd. HeaderHolder.bind compares it with today's date, and
     * buildDepartItem parses it for the departure row's date.
     */
    public String date;

    /**
     * Thin wrapper that passes the pattern first and the text second to CommonUtils.parseDate.
     * Every timestamp in this class uses the pattern yyyyMMddHHmmss.
     */
    public final Date parseTime(String reg, String time) {
        return CommonUtils.parseDate(reg, time);
    }

    // Formats the span between two yyyyMMddHHmmss timestamps as days, hours and minutes.
    public final String formatDuration(String arriveTime, String departTime) {
        // The millisecond gap is cut to whole seconds and then split. For example, 93,900 s gives
        // day 1; the remainder of 7,500 s gives hour 2; the remainder of 300 s gives minute 5;
        // leftover seconds are dropped. Callers pass the later time first, because a reversed pair
        // gives negative parts.
        int duration = (int) ((CommonUtils.parseDate("yyyyMMddHHmmss", arriveTime).getTime() - CommonUtils.parseDate("yyyyMMddHHmmss",
                departTime).getTime()) / 1000);
        int day = duration / 86400;
        duration %= 86400;
        int hour = duration / 3600;
        duration %= 3600;
        int minute = duration / 60;
        String str;
        // Only the largest non-zero unit picks the format. With day > 0, hours and minutes are
        // still shown. With zero days and zero hours, only minutes are shown, including 0 for gaps
        // under a minute.
        if (day > 0) {
            str = getString(R.string.flight_dyn_duration_day, day, hour, minute);
        } else if (hour > 0) {
            str = getString(R.string.flight_dyn_duration_hour, hour, minute);
        } else {
            str = getString(R.string.flight_dyn_duration_minute, minute);
        }
        return str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_result);
    }

    @Override
    public void initData() {
        // These keys match the ones start() writes, so the screen expects to be opened through
        // start().
        result = (FlightDynamicResponseBean) getIntent().getSerializableExtra(EXTRA_RESULT);
        date = getIntent().getStringExtra(EXTRA_DATE);
        // Anything buildTimeline throws, such as a missing list entry or a time that cannot be
        // parsed, is reported to Bugly. The method then returns early, so the title and header
        // stay unbound and the adapter is never notified, even if some rows were already added.
        try {
            buildTimeline();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return;
        }
        // The title and header both come from entry 0, the whole-route record, and not from a
        // single leg.
        setTitleText(result.getFlightDynInfoList().get(0).FlightNo);
        header.bind(result.getFlightDynInfoList().get(0));
        // Called only after items is complete, so the list draws the full timeline in one pass.
        adapter.notifyDataSetChanged();
    }

    public HeaderHolder header;

    /**
     * Owns the list header view. It renders status, delay and duration from one FlightDynInfo and
     * handles both header buttons. bind must run before a click, because onClick reads the info
     * stored by bind.
     */
    public class HeaderHolder implements View.OnClickListener {
        public TextView statusText;

        public TextView delayText;

        public TextView durationText;

        public Button callButton;

        public Button detailButton;

        public FlightDynInfo info;

        /**
         * The layout is inflated without a parent. initViews later attaches this root to the
         * ListView as a header view.
         */
        public HeaderHolder(int resId) {
            root = LayoutInflater.from(FlightDynamicResultActivity.this).inflate(resId, null);
            statusText = root.findViewById(R.id.tv_flight_dynamic_status);
            delayText = root.findViewById(R.id.tv_flight_dynamic_delay);
            durationText = root.findViewById(R.id.tv_flight_dynamic_duration);
            detailButton = root.findViewById(R.id.btn_flight_dynamic_detail);
            detailButton.setOnClickListener(this);
            callButton = root.findViewById(R.id.btn_flight_dynamic_call);
            callButton.setOnClickListener(this);
        }

        public View root;

        /**
         * Checks the free-text FlightState against three localized words in a fixed order:
         * cancelled, diverted, returned. It returns the first word found, so a state containing
         * two of them reports the earlier one. An empty result means none matched; callers treat
         * that as a normal flight. stateStatus must be non-null.
         */
        public final String resolveStatus(String stateStatus) {
            if (stateStatus.contains(getString(R.string.flight_dyn_state_cancelled))) {
                return getString(R.string.flight_dyn_state_cancelled);
            } else if (stateStatus.contains(getString(R.string.flight_dyn_state_diverted))) {
                return getString(R.string.flight_dyn_state_diverted);
            } else if (stateStatus.contains(getString(R.string.flight_dyn_state_returned))) {
                return getString(R.string.flight_dyn_state_returned);
            }
            return "";
        }

        /**
         * Chooses which pair to compare: actual against planned arrival once the flight has
         * landed, otherwise actual against planned departure. When there is no actual departure,
         * it hands off to bindDepartDelay, which uses the estimated time instead.
         */
        public final void bindTimeDelay(FlightDynInfo info) {
            if (CommonUtils.isEmpty(info.Deptime)) {
                bindDepartDelay(info);
                return;
            }

            if (!CommonUtils.isEmpty(info.Arrtime)) {
                String arriveTime = info.Arrtime;
                String arriveTimeReady = info.ArrtimePlan;
                // A plain string comparison. It orders correctly in time because both values are
                // fixed-width yyyyMMddHHmmss digits. For example, 1430 compared with 1415 at the
                // same date gives compare > 0, so the text says late by 15 minutes.
                int compare = arriveTime.compareTo(arriveTimeReady);
                if (compare == 0) {
                    delayText.setText(getString(R.string.flight_dyn_arrive_on_time));
                } else if (compare > 0) {
                    // The later time goes first so that formatDuration gets a positive gap. In the
                    // early branch below, the arguments are swapped for the same reason.
                    String duration = formatDuration(arriveTime, arriveTimeReady);
                    delayText.setText(getString(R.string.flight_dyn_arrive_late, duration));
                } else {
                    String duration = formatDuration(arriveTimeReady, arriveTime);
                    delayText.setText(getString(R.string.flight_dyn_arrive_early, duration));
                }
            } else {

                String departTime = info.Deptime;
                String departTimeReady = info.DeptimePlan;
                int compare = departTime.compareTo(departTimeReady);
                if (compare == 0) {
                    delayText.setText(getString(R.string.flight_dyn_depart_on_time));
                } else if (compare > 0) {
                    String duration = formatDuration(departTime, departTimeReady);
                    delayText.setText(getString(R.string.flight_dyn_depart_late, duration));
                } else {
                    String duration = formatDuration(departTimeReady, departTime);
                    delayText.setText(getString(R.string.flight_dyn_depart_early, duration));
                }
            }
        }

        /**
         * Used before take-off. It compares the estimated departure (DeptimeReady) with the plan.
         * With no estimate, the delay line just says the flight is planned.
         */
        public final void bindDepartDelay(FlightDynInfo info) {
            if (CommonUtils.isEmpty(info.DeptimeReady)) {
                delayText.setText(R.string.flight_dyn_planned);
                return;
            }
            String departTime = info.DeptimeReady;
            String departTimeReady = info.DeptimePlan;
            int compare = departTime.compareTo(departTimeReady);
            if (compare == 0) {
                delayText.setText(getString(R.string.flight_dyn_depart_on_time));
            } else if (compare > 0) {
                String duration = formatDuration(departTime, departTimeReady);
                delayText.setText(getString(R.string.flight_dyn_depart_late, duration));
            } else {
                String duration = formatDuration(departTimeReady, departTime);
                delayText.setText(getString(R.string.flight_dyn_depart_early, duration));
            }
        }
        /**
         * Status priority: an abnormal state word wins; then an actual departure gives arrived or
         * departed; then a missing estimate gives planned; then an estimate later than the plan
         * gives delayed; otherwise the flight is shown as planned. The background drawable is
         * chosen alongside each label.
         */
        public final void bindStatus(FlightDynInfo info, String status) {
            if (!CommonUtils.isEmpty(status)) {
                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_abnormal);
                statusText.setText(status);
            } else if (!CommonUtils.isEmpty(info.Deptime)) {
                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_departed);
                if (!CommonUtils.isEmpty(info.Arrtime)) {
                    statusText.setText(R.string.flight_dyn_arrived);
                } else {
                    statusText.setText(R.string.flight_dyn_departed);
                }
            } else if (CommonUtils.isEmpty(info.DeptimeReady)) {
                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_planned);
                statusText.setText(R.string.flight_dyn_planned);
            } else if (info.DeptimeReady.compareTo(info.DeptimePlan) > 0) {

                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_abnormal);
                statusText.setText(R.string.flight_dyn_delayed);
            } else {
                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_planned);
                statusText.setText(R.string.flight_dyn_planned);
            }
        }

        /**
         * Live status is shown only when the query date is today. Any other day always shows
         * planned. The delay line still shows an abnormal state word on any date, and the duration
         * is always computed.
         */
        public void bind(FlightDynInfo info) {
            // Formatted as yyyyMMdd so it can be compared with the date extra as a plain string.
            String todayStr = CommonUtils.formatDate("yyyyMMdd", Calendar.getInstance(Locale.getDefault()).getTime());
            String status = resolveStatus(info.FlightState);
            if (todayStr.equals(date)) {
                bindStatus(info, status);
            } else {
                statusText.setBackgroundResource(R.drawable.flight_dynamic_status_planned);
                statusText.setText(R.string.flight_dyn_planned);
            }
            if (!CommonUtils.isEmpty(status)) {
                delayText.setText(getString(R.string.flight_dyn_state_text, status));
            } else {
                bindTimeDelay(info);
            }

            // Each later assignment overrides the earlier one, so the priority is actual, then
            // estimated (Ready), then planned. The two departure assignments below follow the same
            // order.
            String arriveTime = info.ArrtimePlan;
            if (!CommonUtils.isEmpty(info.ArrtimeReady)) {
                arriveTime = info.ArrtimeReady;
            }
            if (!CommonUtils.isEmpty(info.Arrtime)) {
                arriveTime = info.Arrtime;
            }

            String departTime = info.DeptimePlan;
            if (!CommonUtils.isEmpty(info.DeptimeReady)) {
                departTime = info.DeptimeReady;
            }
            if (!CommonUtils.isEmpty(info.Deptime)) {
                departTime = info.Deptime;
            }

            // Arrival minus departure, using the best known times. For example, a departure at
            // 0800 and an arrival at 1015 on the same day give 8,100 s, which formats as 2 hours
            // 15 minutes.
            String duration = formatDuration(arriveTime, departTime);
            durationText.setText(getString(R.string.flight_dyn_duration, duration));

            // Stored for onClick, which reads the airport codes, flight number and airline phone
            // from it.
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The detail button opens the analysis screen and records a click event. The call
            // button dials only when the airline phone is non-empty; otherwise the tap does
            // nothing.
            switch (v.getId()) {
                case R.id.btn_flight_dynamic_detail: {
                    FlightAnalysisActivity.start(info.FlightArrcode, info.FlightDepcode, info.FlightNo, FlightDynamicResultActivity.this);
                    HAUtils.reportClick("flightdynamics_detail", (Map) null);
                }
                break;
                case R.id.btn_flight_dynamic_call: {
                    String phone = info.ArlineTel;
                    if (!CommonUtils.isEmpty(phone)) {
                        CallPhoneUtil.call(FlightDynamicResultActivity.this, phone, true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Raw list of FlightDynamicDepart, FlightDynamicStop and FlightDynamicArrive objects in
     * display order. buildTimeline writes it, and TimelineAdapter reads it directly.
     */
    public List items = new ArrayList();

    // The first entry covers the whole route; the entries after it are its legs.
    public final void buildTimeline() {
        buildDepartItem();
        // i runs from 1 to size - 2. Each stop pairs leg i's arrival with leg i+1's departure.
        // With size 3 (the route plus two legs), only i = 1 runs and there is one stop. With size
        // 1 or 2, no stops are added.
        for (int i = 1; i < result.getFlightDynInfoList().size() - 1; i++) {
            addStopItem(i);
        }
        buildArriveItem();
    }

    /**
     * Built from entry 0, the whole route. The planned time shows "- -" when empty. The real time
     * uses the actual arrival, or else the estimate with showReady set so the row labels it as an
     * estimate, or else "- -".
     */
    public final void buildArriveItem() {
        FlightDynInfo arr = result.getFlightDynInfoList().get(0);
        String arriveTimePlan = arr.ArrtimePlan;
        String arriveTime = arr.Arrtime;
        FlightDynamicArrive arrive = new FlightDynamicArrive();
        arrive.setCityAirport(arr.ArrAirport);
        if (CommonUtils.isEmpty(arriveTimePlan)) {
            arrive.setPlanArrive("- -");
        } else {
            arrive.setPlanArrive(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", arriveTimePlan)));
        }
        arrive.showReady = false;
        if (CommonUtils.isEmpty(arriveTime)) {
            if (CommonUtils.isEmpty(arr.ArrtimeReady)) {
                arrive.setRealArrive("- -");
            } else {

                arrive.showReady = true;
                arrive.setRealArrive(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", arr.ArrtimeReady)));
            }

        } else {
            arrive.setRealArrive(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", arriveTime)));
        }

        // The row's date comes from the planned arrival timestamp, so an overnight flight shows
        // the next day here.
        arrive.setDate(CommonUtils.formatDate("yyyy-MM-dd", parseTime("yyyyMMddHHmmss", arriveTimePlan)));
        items.add(arrive);
    }

    /**
     * A stop row mixes two records: the arrival at this airport comes from leg index, and the
     * departure from it comes from leg index + 1.
     */
    public final void addStopItem(int index) {
        FlightDynInfo item = result.getFlightDynInfoList().get(index);
        FlightDynInfo next = result.getFlightDynInfoList().get(index + 1);
        FlightDynamicStop stop = new FlightDynamicStop();
        stop.setCityAirport(item.ArrAirport);
        // An actual time gets the actual label. Otherwise the estimate, or else the plan, is shown
        // with the plan label. The departure block below follows the same rule.
        if (!CommonUtils.isEmpty(item.Arrtime)) {
            stop.setArriveTime(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", item.Arrtime)));
            stop.setArriveTimeLabel(getString(R.string.flight_dyn_actual_arrive));
        } else {
            String arriveTimeStr = item.ArrtimePlan;
            if (!CommonUtils.isEmpty(item.ArrtimeReady)) {
                arriveTimeStr = item.ArrtimeReady;
            }

            stop.setArriveTime(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", arriveTimeStr)));
            stop.setArriveTimeLabel(getString(R.string.flight_dyn_stop_arrive_plan));
        }
        if (!CommonUtils.isEmpty(next.Deptime)) {
            stop.setDepartTime(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", next.Deptime)));
            stop.setDepartTimeLabel(getString(R.string.flight_dyn_actual_depart));
        } else {

            String departureTimeStr = next.DeptimePlan;
            if (!CommonUtils.isEmpty(next.DeptimeReady)) {
                departureTimeStr = next.DeptimeReady;
            }
            stop.setDepartTime(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", departureTimeStr)));
            stop.setDepartTimeLabel(getString(R.string.flight_dyn_stop_depart_plan));
        }

        // The layover is worked out separately from the shown times, using actual, then estimated,
        // then planned for both ends.
        String departTimeStr = next.DeptimePlan;
        if (!CommonUtils.isEmpty(next.DeptimeReady)) {
            departTimeStr = next.DeptimeReady;
        }

        if (!CommonUtils.isEmpty(next.Deptime)) {
            departTimeStr = next.Deptime;
        }

        String arriveTimeStr = item.ArrtimePlan;
        if (!CommonUtils.isEmpty(item.ArrtimeReady)) {
            arriveTimeStr = item.ArrtimeReady;
        }
        if (!CommonUtils.isEmpty(item.Arrtime)) {
            arriveTimeStr = item.Arrtime;
        }
        // Next departure minus this arrival. For example, an arrival at 1030 and a departure at
        // 1145 give 4,500 s, which formats as 1 hour 15 minutes.
        stop.setStopDuration(formatDuration(departTimeStr, arriveTimeStr));

        items.add(stop);
    }

    /**
     * Also built from entry 0. Unlike the arrival row, the planned column shows the estimated
     * departure when one exists and falls back to the plan. The real column shows the actual
     * departure or "- -". The date comes from the query date, not from a flight time.
     */
    public final void buildDepartItem() {
        FlightDynInfo depart = result.getFlightDynInfoList().get(0);
        String departureTimePlan = depart.DeptimePlan;
        if (!CommonUtils.isEmpty(depart.DeptimeReady)) {
            departureTimePlan = depart.DeptimeReady;
        }
        String departureTime = depart.Deptime;

        FlightDynamicDepart departItem = new FlightDynamicDepart();
        departItem.setCityAirport(depart.DepAirport);
        if (CommonUtils.isEmpty(departureTimePlan)) {
            departItem.setPlanDepart("- -");
        } else {
            departItem.setPlanDepart(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", departureTimePlan)));
        }

        if (CommonUtils.isEmpty(departureTime)) {
            departItem.setRealDepart("- -");
        } else {
            departItem.setRealDepart(CommonUtils.formatDate("HH:mm", parseTime("yyyyMMddHHmmss", departureTime)));
        }

        departItem.setDate(CommonUtils.formatDate("yyyy-MM-dd", parseTime("yyyyMMdd", date)));
        departItem.setBoardEntrance(depart.BoardGate);

        items.add(departItem);
    }

    public TimelineAdapter adapter;

    @Override
    public void initViews() {
        ListView contentListView = findViewById(R.id.lv_flight_dynamic_result);
        header = new HeaderHolder(R.layout.flight_dynamic_result_header);
        contentListView.addHeaderView(header.root);
        adapter = new TimelineAdapter();
        contentListView.setAdapter(adapter);
    }

    /**
     * initViews runs once per inflated row to look up its views. bindData runs every time the row
     * is shown, including on recycled rows.
     */
    public interface ItemHolder<T> {
        void initViews(View root);

        void bindData(T data);
    }

    /**
     * A view-type-aware adapter over the activity's items list. Each row's view is tagged with its
     * holder, so recycled rows skip the view lookups.
     */
    public class TimelineAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id because the list never changes after it is built.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One type per enum constant, so a recycled row only comes back for a row of its kind.
            return DYNAMIC_TYPE.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // The row type is chosen by the item's class. Any other object maps to the departure
            // type.
            Object item = items.get(position);
            if (item instanceof FlightDynamicDepart) {
                return DYNAMIC_TYPE.DYNAMIC_TYPE_DEPART.ordinal();
            } else if (item instanceof FlightDynamicStop) {
                return DYNAMIC_TYPE.DYNAMIC_TYPE_STOP.ordinal();
            } else if (item instanceof FlightDynamicArrive) {
                return DYNAMIC_TYPE.DYNAMIC_TYPE_ARRIVE.ordinal();
            } else {
                return DYNAMIC_TYPE.DYNAMIC_TYPE_DEPART.ordinal();
            }
        }

        /**
         * Returns 0 for an unknown type, and getView returns null in that case.
         */
        public int getLayoutRes(int type) {
            if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_DEPART.ordinal()) {
                return R.layout.flight_dynamic_result_depart;
            } else if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_STOP.ordinal()) {
                return R.layout.flight_dynamic_result_stop;
            } else if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_ARRIVE.ordinal()) {
                return R.layout.flight_dynamic_result_arrive;
            }
            return 0;
        }

        /**
         * The types here match getLayoutRes one for one, so each holder's view ids exist in the
         * layout inflated for it.
         */
        public ItemHolder createHolder(int type) {
            if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_DEPART.ordinal()) {
                return new DepartHolder();
            } else if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_STOP.ordinal()) {
                return new StopHolder();
            } else if (type == DYNAMIC_TYPE.DYNAMIC_TYPE_ARRIVE.ordinal()) {
                return new ArriveHolder();
            }
            return null;
        }

        public class DepartHolder implements ItemHolder<FlightDynamicDepart> {

            public TextView cityText;

            public TextView planTimeText;

            public TextView dateText;

            public TextView realTimeText;

            public TextView gateText;

            @Override
            public void initViews(View root) {
                cityText = root.findViewById(R.id.tv_flight_dynamic_city);
                planTimeText = root.findViewById(R.id.tv_flight_dynamic_plan_time);
                dateText = root.findViewById(R.id.tv_flight_dynamic_date);
                realTimeText = root.findViewById(R.id.tv_flight_dynamic_real_time);
                gateText = root.findViewById(R.id.tv_flight_dynamic_gate);
            }

            @Override
            public void bindData(FlightDynamicDepart data) {
                cityText.setText(data.getCityAirport());
                planTimeText.setText(data.getPlanDepart());
                dateText.setText(data.getDate());
                realTimeText.setText(data.getRealDepart());
                gateText.setText(data.getBoardEntrance());
            }
        }

        public class ArriveHolder implements ItemHolder<FlightDynamicArrive> {

            public TextView cityText;

            public TextView planTimeText;

            public TextView dateText;

            public TextView realTimeText;

            public TextView statusText;

            @Override
            public void initViews(View root) {
                cityText = root.findViewById(R.id.tv_flight_dynamic_city);
                planTimeText = root.findViewById(R.id.tv_flight_dynamic_plan_time);
                dateText = root.findViewById(R.id.tv_flight_dynamic_date);
                realTimeText = root.findViewById(R.id.tv_flight_dynamic_real_time);
                statusText = root.findViewById(R.id.tv_flight_dynamic_arrive_status);
            }

            @Override
            public void bindData(FlightDynamicArrive data) {
                cityText.setText(data.getCityAirport());
                planTimeText.setText(data.getPlanArrive());
                dateText.setText(data.getDate());
                realTimeText.setText(data.getRealArrive());
                // showReady is set only by buildArriveItem when it shows an estimate. In every
                // other case, including "- -", the label says actual arrival.
                if (data.showReady) {
                    statusText.setText(R.string.flight_dyn_arrive_ready);
                } else {
                    statusText.setText(R.string.flight_dyn_actual_arrive);
                }
            }
        }

        public class StopHolder implements ItemHolder<FlightDynamicStop> {
            public TextView cityText;

            public TextView departTimeText;

            public TextView arriveTimeText;

            public TextView departLabelText;

            public TextView arriveLabelText;

            public TextView durationText;

            @Override
            public void initViews(View root) {
                cityText = root.findViewById(R.id.tv_flight_dynamic_city);
                departTimeText = root.findViewById(R.id.tv_flight_dynamic_stop_depart_time);
                arriveTimeText = root.findViewById(R.id.tv_flight_dynamic_stop_arrive_time);
                departLabelText = root.findViewById(R.id.tv_flight_dynamic_stop_depart_label);
                arriveLabelText = root.findViewById(R.id.tv_flight_dynamic_stop_arrive_label);
                durationText = root.findViewById(R.id.tv_flight_dynamic_stop_duration);
            }

            @Override
            public void bindData(FlightDynamicStop data) {
                cityText.setText(data.getCityAirport());
                departTimeText.setText(data.getDepartTime());
                arriveTimeText.setText(data.getArriveTime());
                departLabelText.setText(data.getDepartTimeLabel());
                arriveLabelText.setText(data.getArriveTimeLabel());
                durationText.setText(data.getStopDuration());
            }
        }

        /**
         * ListView hands back a convertView only for the same view type, so the holder found in
         * its tag always matches the row's layout. The raw ItemHolder type is why the unchecked
         * warning is suppressed.
         */
        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            int layoutRes = getLayoutRes(type);
            if (layoutRes == 0) {
                return null;
            }
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FlightDynamicResultActivity.this).inflate(layoutRes, parent, false);
                holder = createHolder(type);
                holder.initViews(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled view already carries the holder created when it was inflated, so no
                // view lookups are repeated.
                holder = (ItemHolder) convertView.getTag();
            }
            holder.bindData(getItem(position));
            return convertView;
        }

    }

    /**
     * Intent keys that are shared by start(), which writes them, and initData, which reads them.
     */
    private static final String EXTRA_RESULT = "EXTRA_RESULT";

    private static final String EXTRA_DATE = "EXTRA_DATE";

    /**
     * The response goes in as a Serializable extra and is read back with getSerializableExtra. The
     * date is expected as yyyyMMdd, since both HeaderHolder.bind and buildDepartItem rely on that
     * pattern.
     */
    public static void start(String date, FlightDynamicResponseBean response, Activity activity) {
        Intent intent = new Intent(activity, FlightDynamicResultActivity.class);
        intent.putExtra(EXTRA_RESULT, response);
        intent.putExtra(EXTRA_DATE, date);
        activity.startActivity(intent);
    }


}
