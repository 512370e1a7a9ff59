/*
 * Builds a scrollable, month-by-month date picker and returns the chosen day, or a start and end
 * pair, to the caller in the result intent. initData reads the extras. initDates turns them into
 * the start day and the earliest selectable day (checkEndDate). initCalendarBeans then builds one
 * CalendarBean per month through buildMonthCells, whose fill methods set each day's enabled state
 * and label and pass it through decorateDay to mark the start, range and end. The labeling and
 * decoration flags are one-way switches used up as cells are built in ascending order, so every
 * rebuild goes through initCalendarBeans, which resets them first.
 */
package huawei.w3.selsavan.itravel.common.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.LogUtils;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarBean;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lib.app.core.module.common.base.BaseTitleActivity;
import lib.app.core.module.common.util.DateUtil;

public class CalendarViewActivity extends BaseTitleActivity {

    public final static String TAG = CalendarViewActivity.class.getName();
    /**
     * When true, days before checkEndDate are disabled. The extra defaults to true, and initDates
     * derives checkEndDate only when this is set.
     */
    public boolean isCheckEnd = true;
    /**
     * Turns on a second limit: from secondCheckEndDate onward days are disabled, and no start or
     * end marks or day labels are drawn.
     */
    public boolean isSecondCheckEnd = false;
    /**
     * Earliest selectable day. While it is null, buildMonthDays treats every day as selectable.
     */
    public Date checkEndDate = null;
    public Date secondCheckEndDate = null;

    /**
     * The start day as year, month and day, filled by initDates from startCalendar or from today's
     * yyyy-M-d text, so the month is 1-based.
     */
    public int startYear;
    public int startMonth;
    public int startDay;

    public Date today;
    public ListView listView;
    public TextView tipView;
    public ArrayList<CalendarBean> calendarBeans;
    public CalendarViewAdapter calendarAdapter;
    /**
     * Labels for today and the next two days, read from resources. getDayDescription uses indexes
     * 0 to 2 only.
     */
    public String[] dayDescriptions = null;
    /**
     * One-way switches used up during a build. isCheckEndEnabled turns off after the first day
     * past today plus two, isStartEnabled after the start cell is marked, and isEndEnabled after
     * the end cell is marked. initCalendarBeans resets all three.
     */
    public boolean isCheckEndEnabled;
    public boolean isStartEnabled;
    public boolean isEndEnabled;
    /**
     * Month holding the marked start cell (or the end cell in range mode without two-select). It
     * is recorded during decoration, and initData scrolls the list to it.
     */
    public int selectedYear;
    public int selectedMonth;

    public CalendarViewActivity() {
        this.calendarBeans = new ArrayList();
        this.isCheckEndEnabled = true;
        this.isStartEnabled = true;
        this.isEndEnabled = true;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String screenName() {
        return "CALAgendaViewController";
    }

    /**
     * Cells passed in through the intent. A non-null endCalendar switches decoration from a single
     * day to a range.
     */
    public CalendarInfo checkEndCalendar;
    public CalendarInfo secondCheckEndCalendar;
    public CalendarInfo startCalendar = null;
    public CalendarInfo endCalendar = null;
    /**
     * Optional bounds of the month list. With both set, the months from startDate to endDate are
     * shown; otherwise six months starting from today.
     */
    public Date startDate;
    public Date endDate;

    /**
     * Labels written onto the start and end cells. startText comes from startCalendar and endText
     * from endCalendar.
     */
    public String startText = "";
    public String endText = "";

    /**
     * When true, the user picks a start and then an end on this screen, and both are returned
     * together as a list.
     */
    public boolean isTwoSelect = false;
    /**
     * Cells tapped so far in two-select mode; only the start is held here until the end is tapped
     * and the result is sent.
     */
    public ArrayList<CalendarInfo> selectedCalendars = new ArrayList<>();

    @Override
    public void initData() {
        // Every field read here is used by initDates and initCalendarBeans, so the extras must be
        // read before those run.
        isCheckEnd = getIntent().getBooleanExtra("key_is_check_end", true);
        isSecondCheckEnd = getIntent().getBooleanExtra("key_is_second_check_end", false);

        checkEndCalendar = (CalendarInfo) this.getIntent().getSerializableExtra("key_check_end_calendar");
        secondCheckEndCalendar = (CalendarInfo) this.getIntent().getSerializableExtra("key_second_check_end_calendar");
        startCalendar = (CalendarInfo) this.getIntent().getSerializableExtra("key_start_calendar");
        endCalendar = (CalendarInfo) this.getIntent().getSerializableExtra("key_end_calendar");

        this.isTwoSelect =  this.getIntent().getBooleanExtra("key_is_two_select",false);

        startDate = (Date) this.getIntent().getSerializableExtra("key_begin_date");
        endDate = (Date) this.getIntent().getSerializableExtra("key_end_date");

        today = new Date();
        // Calendar type 2 shows the tip and, in initDates, moves the earliest selectable day to
        // one day after checkEndCalendar.
        if( "2".equals( getIntent().getStringExtra("key_calendar_type") ) ) {
            tipView.setVisibility(View.VISIBLE);
            if(isTwoSelect){
                tipView.setText(R.string.calendar_tip_select_start_end);
            }else{
                tipView.setText(R.string.calendar_tip_select_end);
            }

        } else {
            tipView.setVisibility(View.GONE);
        }
        // initDates must run first, because buildMonthDays checks checkEndDate and the decorate
        // methods compare against startYear, startMonth and startDay.
        initDates();
        initCalendarBeans();
        calendarAdapter = new CalendarViewAdapter(calendarBeans, this);
        listView.setAdapter(calendarAdapter);
        // Scrolls to the first month matching the marked cell. If nothing was marked, the fields
        // keep their old values (0 on the first run), no month matches and the list stays at the
        // top.
        int size = calendarBeans.size();
        for (int i = 0; i < size; i++) {
            if (calendarBeans.get(i).getYear() == selectedYear) {
                if (calendarBeans.get(i).getMonth() == selectedMonth) {
                    this.listView.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // key_title carries a string resource id, not the title text.
        setTitleText(this.getString(this.getIntent().getIntExtra("key_title", 0)));
        // initData uses listView and tipView, so these lookups must have run before it.
        listView = findViewById(R.id.lv_calendar);
        tipView = findViewById(R.id.tv_calendar_tip);
        dayDescriptions = this.getResources().getStringArray(R.array.calendar_day_descriptions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_view);
    }

    public final void initCalendarBeans() {
        // Resets the one-way flags so that a rebuild from onDaySelected labels and decorates from
        // scratch. In second-limit mode all three are turned off, so that build draws no day
        // labels and no start or end marks.
        isCheckEndEnabled = true;
        isStartEnabled = true;
        isEndEnabled = true;
        if (isSecondCheckEnd) {
            if (secondCheckEndCalendar != null) {
                isCheckEndEnabled = false;
                isStartEnabled = false;
                isEndEnabled = false;
            }
        }
        Date calendarDate;
        try {
            if ((startDate != null) && (endDate != null)) {
                // Reduces endDate to its year and month, dropping the day, so the loop below
                // compares against the start of the end month.
                endDate = DateUtil.parse("yyyy-M", DateUtil.format("yyyy-M", endDate));
                calendarBeans.clear();
                int dateIndex = 0;
                // Builds the month of startDate plus dateIndex and stops once that date is no
                // longer before endDate, so at least one month is always built. Example: start on
                // day 15 of month M and end in M+2. Offsets 0, 1 and 2 give M, M+1 and M+2; day 15
                // of M+2 is not before the start of M+2, so three months are built.
                do {
                    calendarDate = DateUtil.add(startDate, Calendar.MONTH, dateIndex);
                    // Only the year and month parts of the yyyy-M-d text are used.
                    String[] dateArray = DateUtil.format("yyyy-M-d", calendarDate).split("-");

                    int year = Integer.parseInt(dateArray[0]);
                    int month = Integer.parseInt(dateArray[1]);

                    ArrayList<CalendarInfo> calendarList = buildMonthCells(year, month);
                    CalendarBean calendarBean = new CalendarBean();
                    calendarBean.setCalendarList(calendarList);
                    calendarBean.setYear(year);
                    calendarBean.setMonth(month);

                    calendarBeans.add(calendarBean);
                    dateIndex++;
                } while (calendarDate.before(endDate));

            } else {
                calendarBeans.clear();
                // Without both bounds, six months are shown, starting with today's month.
                for (int i = 0; i < 6; i++) {

                    calendarDate = DateUtil.add(today, Calendar.MONTH, i);
                    String[] dateArray = DateUtil.format("yyyy-M-d", calendarDate).split("-");

                    int year = Integer.parseInt(dateArray[0]);
                    int month = Integer.parseInt(dateArray[1]);
                    ArrayList<CalendarInfo> calendarList = buildMonthCells(year, month);
                    CalendarBean calendarBean = new CalendarBean();
                    calendarBean.setCalendarList(calendarList);
                    calendarBean.setYear(year);
                    calendarBean.setMonth(month);
                    calendarBeans.add(calendarBean);
                }
            }
        } catch (Exception e) {
            // A parse or format failure is only logged; calendarBeans keeps the months added
            // before the failure.
            Log.e(TAG, e.toString(), e);
        }
    }

    public final void initDates() {
        if (endCalendar != null) {
            endText = endCalendar.getText();
        }

        // With no start calendar, the start is today and startText keeps its current value.
        if (startCalendar == null) {
            Date now = new Date();
            String[] start = DateUtil.format("yyyy-M-d", now).split("-");
            startYear = Integer.parseInt(start[0]);
            startMonth = Integer.parseInt(start[1]);
            startDay = Integer.parseInt(start[2]);
        } else {
            startYear = startCalendar.getYear();
            startMonth = startCalendar.getMonth();
            startDay = startCalendar.getDay();
            startText = startCalendar.getText();
        }
        // Without the check-end limit, checkEndDate is never set here, so buildMonthDays enables
        // every day.
        if (!isCheckEnd) {
            return;
        }
        // checkEndDate defaults to today. For calendar type 2 it is the day after
        // checkEndCalendar, so that day itself cannot be picked. In two-select mode onDaySelected
        // sets checkEndCalendar to the tapped start, so days before it become disabled on the
        // rebuild.
        if( this.checkEndCalendar == null ) {
            this.checkEndDate = DateUtil.today();
        } else {
            this.checkEndDate = DateUtil.toDate(this.checkEndCalendar.getYear(), this.checkEndCalendar.getMonth(), this.checkEndCalendar.getDay());
            if( "2".equals( getIntent().getStringExtra("key_calendar_type") ) ) {
                this.checkEndDate = DateUtil.add(this.checkEndDate, Calendar.DAY_OF_YEAR, 1);
            }
        }

        // initCalendarBeans resets these two flags and then applies the same condition again, so
        // its check is the one that takes effect.
        if( this.isSecondCheckEnd ) {
            if( this.secondCheckEndCalendar != null ) {
                this.secondCheckEndDate = DateUtil.toDate(this.secondCheckEndCalendar.getYear(), this.secondCheckEndCalendar.getMonth(), this.secondCheckEndCalendar.getDay());
                this.isStartEnabled = false;
                this.isEndEnabled = false;
            }
        }
    }

    public final void decorateDay(CalendarInfo calendarInfo, int year, int month, int day) {
        // With no end calendar only the start day is marked; otherwise the start, the days between
        // and the end are marked.
        if (endCalendar == null) {
            this.decorateStartDay(calendarInfo, year, month, day);
        } else {
            this.decorateRange(calendarInfo, year, month, day);
        }
    }

    public final void decorateStartDay(CalendarInfo calendarInfo, int year, int month, int day) {
        if (!this.isStartEnabled) {
            return;
        }

        Date startDate = DateUtil.toDate(startYear, startMonth, startDay);
        Date calendarDate = DateUtil.toDate(year, month, day);

        // Only the first matching cell is marked, because isStartEnabled is then switched off.
        // That cell's month becomes the scroll target.
        if (calendarDate != null && calendarDate.equals(startDate)) {
            calendarInfo.setSelected(true);
            calendarInfo.setText(startText);
            calendarInfo.setSelectedResId(R.drawable.calendar_selected_single);
            calendarInfo.setColorID(R.color.calendar_blank);
            this.isStartEnabled = false;
            this.selectedYear = year;
            this.selectedMonth = month;
        }
    }

    public final void decorateRange(CalendarInfo calendarInfo, int year, int month, int day) {
        // Once the end cell has been marked, every later cell is left undecorated.
        if (!this.isEndEnabled) {
            return;
        }
        Date startDate = DateUtil.toDate(startYear, startMonth, startDay);
        Date calendarDate = DateUtil.toDate(year, month, day);
        Date endDate = DateUtil.toDate(endCalendar.getYear(), endCalendar.getMonth(), endCalendar.getDay());


        if( calendarDate == null ) {
            return;
        }

        // Marking the start does not turn decoration off, so the days after it are still compared
        // against the range.
        if( calendarDate.equals(startDate) ) {
            calendarInfo.setSelected(true);
            calendarInfo.setText(startText);
            calendarInfo.setSelectedResId(R.drawable.calendar_selected_start);
            calendarInfo.setColorID(R.color.calendar_blank);
            this.selectedYear = year;
            this.selectedMonth = month;
            return;
        }

        // Days strictly between start and end get the range background. Example: a start on day 3
        // and an end on day 6 of one month give day 3 the start mark, days 4 and 5 the range mark,
        // and day 6 the end mark.
        if( calendarDate.after(startDate) && calendarDate.before(endDate) ) {
            calendarInfo.setSelected(true);
            calendarInfo.setSelectedResId(R.color.calendar_range_bg);
            calendarInfo.setColorID(R.color.calendar_range_text);
            return;
        }

        if( calendarDate.equals(endDate) ) {
            calendarInfo.setSelected(true);
            calendarInfo.setText(endText);
            calendarInfo.setSelectedResId(R.drawable.calendar_selected_end);
            calendarInfo.setColorID(R.color.calendar_blank);
            this.isEndEnabled = false;
            // In two-select mode the scroll target stays on the start month.
            if( !this.isTwoSelect ){
                this.selectedYear = year;
                this.selectedMonth = month;
            }

        }
    }

    public final String getDayDescription(int year, int month, int day) {
        String result = "";
        // Days reach this method in ascending order. After the first day past today plus two, the
        // flag turns off and every later call returns the empty string without comparing dates.
        if (isCheckEndEnabled) {
            Date calendarDate = DateUtil.toDate(year, month, day);
            Date today = DateUtil.today();
            if (calendarDate.equals(today)) {
                result = dayDescriptions[0];
            } else if (calendarDate.equals(DateUtil.add(today, Calendar.DAY_OF_YEAR, 1))) {
                result = dayDescriptions[1];
            } else if (calendarDate.equals(DateUtil.add(today, Calendar.DAY_OF_YEAR, 2))) {
                result = dayDescriptions[2];
            } else if (calendarDate.after(DateUtil.add(today, Calendar.DAY_OF_YEAR, 2))) {
                isCheckEndEnabled = false;
            }
        }
        return result;
    }
    public void onDaySelected(CalendarInfo calendarInfo) {
        // Single mode returns the tapped cell under key_selected_calendar and closes.
        if(!this.isTwoSelect){
            Intent intent = this.getIntent();
            intent.putExtra("key_selected_calendar", calendarInfo);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }else{
            // On the first tap in two-select mode, the cell becomes the start, any end is dropped,
            // and the cell becomes checkEndCalendar so that earlier days are disabled.
            // initCalendarBeans refills the same list object handed to the adapter, so
            // notifyDataSetChanged redraws it.
            if( this.selectedCalendars.size() < 1 ) {
                this.setTitle(R.string.calendar_title_select_end);
                this.selectedCalendars.add(calendarInfo);
                this.startCalendar = calendarInfo;
                // setText changes the tapped cell object itself, which is also the object stored
                // in selectedCalendars and later returned.
                this.startCalendar.setText(this.startText);
                this.endCalendar = null;
                this.checkEndCalendar = calendarInfo;
                this.initDates();
                this.initCalendarBeans();
                this.calendarAdapter.notifyDataSetChanged();
                this.tipView.setText(R.string.calendar_tip_select_end);
                return;
            } else {
                // The second tap becomes the end. The list is rebuilt, and then both cells are
                // returned as an ArrayList under the same key as in single mode.
                this.endCalendar = calendarInfo;
                this.endCalendar.setText(this.endText);
                this.initDates();
                this.initCalendarBeans();
                this.calendarAdapter.notifyDataSetChanged();

                this.selectedCalendars.add(calendarInfo);
                Intent intent = this.getIntent();
                intent.putExtra("key_selected_calendar", this.selectedCalendars);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        }
    }

    public final ArrayList<CalendarInfo> buildLeadingBlankDays(int year, int month) {
        Date current = DateUtil.parse("yyyy-M-d", year + "-" + month + "-" + 1);
        Calendar c = Calendar.getInstance();
        c.setTime(current);
        // Sunday = 1
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Adds one blank cell per weekday before day 1. A month starting on Wednesday (4) gets
        // three blanks; one starting on Sunday gets none. Blanks use day 0 and are never enabled.
        ArrayList<CalendarInfo> calendarList = new ArrayList(dayOfWeek - 1);
        for (int i = 1; i < dayOfWeek; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(0);
            calendarInfo.setColorID(R.color.calendar_blank);
            calendarInfo.setSelected(false);
            calendarInfo.setEnable(false);
            calendarInfo.setSelectedResId(R.color.calendar_blank);

            calendarList.add(calendarInfo);
        }
        return calendarList;
    }

    public final ArrayList<CalendarInfo> buildMonthDays(int year, int month) {
        // current is the first day of the month; buildMonthWithRange compares it with month
        // starts.
        Date current = DateUtil.parse("yyyy-M", year + "-" + month);
        Calendar c = Calendar.getInstance();
        c.setTime(current);
        // The month length, for example 29 for a leap-year February.
        int days = c.getActualMaximum(Calendar.DATE);
        // The range-aware build is used only when the check-end limit is on and a date was derived
        // for it.
        if (isCheckEnd && checkEndDate != null) {
            return buildMonthWithRange(current, days, year, month);
        }
        return buildEnabledMonth(year, month, days);
    }

    public final ArrayList<CalendarInfo> buildMonthWithRange(Date current, int days, int year, int month) {
        // checkEndDate is reduced to its month so that whole months can be compared with current.
        Date checkEndMonth = DateUtil.parse("yyyy-MM", DateUtil.format("yyyy-MM", checkEndDate));
        ArrayList<CalendarInfo> calendarList = new ArrayList(days);
        // Months before the limit's month are fully disabled, later months fully enabled, and the
        // limit's own month is split at the limit's day.
        if (current.before(checkEndMonth)) {
            fillDisabledDays(days, year, month, calendarList);
        } else if (current.after(checkEndMonth)) {
            fillEnabledDays(days, year, month, calendarList);
        } else {
            fillDaysFromToday(days, year, month, calendarList);
        }

        if( this.isSecondCheckEnd && this.secondCheckEndDate != null ) {
            // 处理第二个退房点
            this.updateRangeDays(current, days, year, month, calendarList);
        }

        return calendarList;
    }

    public final void fillDisabledDays(int days, int year, int month, ArrayList<CalendarInfo> calendarList) {
        // Disabled days still get labels and decoration. A labeled day uses the label color
        // instead of the disabled color.
        for (int i = 1; i <= days; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(i);
            calendarInfo.setEnable(false);
            calendarInfo.setSelected(false);

            calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay()));
            calendarInfo.setSelectedResId(R.color.calendar_blank);
            if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                calendarInfo.setColorID(R.color.calendar_disabled_text);
            } else {
                calendarInfo.setColorID(R.color.calendar_day_desc_text);
            }
            this.decorateDay(calendarInfo, calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay());
            calendarList.add(calendarInfo);
        }
    }

    public final void fillEnabledDays(int days, int year, int month, ArrayList<CalendarInfo> calendarList) {
        // Every day is selectable and drawn with the normal day background.
        for (int i = 1; i <= days; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(i);
            calendarInfo.setEnable(true);
            calendarInfo.setSelected(false);
            calendarInfo.setSelectedResId(R.drawable.calendar_day_bg);
            calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay()));
            if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                calendarInfo.setColorID(R.color.calendar_enabled_text);
            } else {
                calendarInfo.setColorID(R.color.calendar_day_desc_text);
            }
            this.decorateDay(calendarInfo, calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay());
            calendarList.add(calendarInfo);
        }
    }

    public final void fillDaysFromToday(int days, int year, int month, ArrayList<CalendarInfo> calendarList) {
        Calendar calendar = Calendar.getInstance();
        // The split uses checkEndDate's day of month, not today's. With checkEndDate on day 10,
        // days 1 to 9 are disabled and days 10 onward are enabled.
        calendar.setTime(this.checkEndDate);
        int todayDate = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < todayDate; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(i);
            calendarInfo.setEnable(false);
            calendarInfo.setSelected(false);
            calendarInfo.setSelectedResId(R.color.calendar_blank);

            calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(),
                    calendarInfo.getDay()));
            if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                calendarInfo.setColorID(R.color.calendar_disabled_text);
            } else {
                calendarInfo.setColorID(R.color.calendar_day_desc_text);
            }
            this.decorateDay(calendarInfo, calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay());
            calendarList.add(calendarInfo);
        }

        // The split day itself is the first enabled day.
        for (int i = todayDate; i <= days; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(i);
            calendarInfo.setEnable(true);
            calendarInfo.setSelected(false);
            calendarInfo.setSelectedResId(R.drawable.calendar_day_bg);

            calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(),
                    calendarInfo.getDay()));
            if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                calendarInfo.setColorID(R.color.calendar_enabled_text);
            } else {
                calendarInfo.setColorID(R.color.calendar_day_desc_text);
            }
            this.decorateDay(calendarInfo, calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay());
            calendarList.add(calendarInfo);
        }
    }

    // 将第二个退房点当天及之后的日期设为不可选
    public final void updateRangeDays(Date current, int days, int year, int month, ArrayList<CalendarInfo> calendarList) {
        // secondCheckEndDate is reduced to its month so that whole months can be compared with
        // current.
        Date secondCheckEndMonth = DateUtil.parse("yyyy-MM", DateUtil.format("yyyy-MM", this.secondCheckEndDate));

        // Months before the second limit's month are left exactly as they were built.
        if( current.before(secondCheckEndMonth) ) {
            LogUtils.log();
        }
        else if( current.after(secondCheckEndMonth) ) {
            // calendarList holds only this month's days at this point, because the leading blanks
            // are added later in buildMonthCells, so index i-1 is day i.
            for( int i = 1; i <= days; i++ ) {
                CalendarInfo calendarInfo = new CalendarInfo();
                calendarInfo.setYear(year);
                calendarInfo.setMonth(month);
                calendarInfo.setDay(i);
                calendarInfo.setEnable(false);
                calendarInfo.setSelected(false);
                calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay()));
                calendarInfo.setSelectedResId(R.color.calendar_blank);
                if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                    calendarInfo.setColorID(R.color.calendar_disabled_text);
                }
                else {
                    calendarInfo.setColorID(R.color.calendar_day_desc_text);
                }
                calendarList.set( i - 1, calendarInfo );
            }
        }
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.secondCheckEndDate);
            int todayDate = calendar.get(Calendar.DAY_OF_MONTH);

            // In the limit's own month, the limit day and every later day are replaced by disabled
            // cells. The replacements skip decorateDay, which would draw nothing here anyway,
            // because initCalendarBeans turned the start and end flags off in this mode.
            for( int i = todayDate; i <= days; i++ ) {
                CalendarInfo calendarInfo = new CalendarInfo();
                calendarInfo.setYear(year);
                calendarInfo.setMonth(month);
                calendarInfo.setDay(i);
                calendarInfo.setEnable(false);
                calendarInfo.setSelected(false);
                calendarInfo.setSelectedResId(R.color.calendar_blank);

                calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay()));
                if (DateUtil.isEmpty(calendarInfo.getDayDesc()) ) {
                    calendarInfo.setColorID(R.color.calendar_disabled_text);
                }
                else {
                    calendarInfo.setColorID(R.color.calendar_day_desc_text);
                }
                calendarList.set(i-1, calendarInfo);
            }

        }
    }

    public final ArrayList<CalendarInfo> buildEnabledMonth(int year, int month, int days) {
        // Used when no lower limit applies: every day is enabled, labeled and decorated.
        ArrayList<CalendarInfo> calendarList = new ArrayList(days);
        for (int i = 1; i <= days; i++) {
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setYear(year);
            calendarInfo.setMonth(month);
            calendarInfo.setDay(i);
            calendarInfo.setEnable(true);
            calendarInfo.setSelected(false);
            calendarInfo.setSelectedResId(R.drawable.calendar_day_bg);

            calendarInfo.setDayDesc(this.getDayDescription(calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay()));
            if (DateUtil.isEmpty(calendarInfo.getDayDesc())) {
                calendarInfo.setColorID(R.color.calendar_enabled_text);
            } else {
                calendarInfo.setColorID(R.color.calendar_day_desc_text);
            }
            this.decorateDay(calendarInfo, calendarInfo.getYear(), calendarInfo.getMonth(), calendarInfo.getDay());

            calendarList.add(calendarInfo);
        }
        return calendarList;
    }

    public final ArrayList<CalendarInfo> buildMonthCells(int year, int month) {
        ArrayList calendarList = new ArrayList();

        ArrayList monthInfos = buildLeadingBlankDays(year, month);
        calendarList.addAll(monthInfos);
        calendarList.addAll(buildMonthDays(year, month));

        // Pads the grid to whole weeks with disabled blank cells. 29 to 34 cells become 35 (five
        // rows), 36 to 41 become 42 (six rows), and exactly 28 or 35 is left as it is. Example: 5
        // leading blanks plus 31 days is 36 cells, so 6 blanks are added to reach 42.
        int size = calendarList.size();
        if ((size < 35) && (size > 28)) {
            for (int i = 1; i <= 35 - size; i++) {
                CalendarInfo calendarInfo = new CalendarInfo();
                calendarInfo.setYear(year);
                calendarInfo.setMonth(month);
                calendarInfo.setDay(0);
                calendarInfo.setEnable(false);
                calendarInfo.setColorID(R.color.calendar_blank);
                calendarInfo.setSelected(false);
                calendarInfo.setSelectedResId(R.color.calendar_blank);

                calendarList.add(calendarInfo);
            }
        } else if (size > 35) {
            for (int i = 1; i <= 42 - size; i++) {
                CalendarInfo calendarInfo = new CalendarInfo();
                calendarInfo.setYear(year);
                calendarInfo.setMonth(month);
                calendarInfo.setDay(0);
                calendarInfo.setEnable(false);
                calendarInfo.setColorID(R.color.calendar_blank);
                calendarInfo.setSelected(false);
                calendarInfo.setSelectedResId(R.color.calendar_blank);

                calendarList.add(calendarInfo);
            }
        }
        return calendarList;
    }
}
