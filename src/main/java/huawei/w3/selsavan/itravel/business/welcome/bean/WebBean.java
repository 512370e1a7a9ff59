/*
 * Turns a map of string parameters into a screen to open, and keeps shared tracking state for
 * promotion orders. The constructor copies the parameters. preHandleDate, when called before jump,
 * moves the dates to no earlier than tomorrow and records tracking data. jump looks up Type in a
 * table of actions that launch TrainActivity screens with a module, route and Bundle, or post a
 * back-home event. Most flight, hotel and train actions first emit a switchBusiness event. The
 * static orderStatus moves from NONE to DIRECT in initData, to INDIRECT in updateIndirect, and
 * back to NONE in piwik(true).
 */
package huawei.w3.selsavan.itravel.business.welcome.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.selsavan.scbusiness.node.BusinessUtil;

import huawei.w3.selsavan.itravel.business.PushJump.JumpAction;
import huawei.w3.selsavan.itravel.business.flight.flightquery.bean.FlightInitBean;
import huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean.InterFlightInitBean;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.business.train.bridge.RNTools;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.BackHomeEvent;
import unnamed.BundleHelper;
import unnamed.EventBusHolder;
import unnamed.LogUtil;
import unnamed.PiwikData;

public class WebBean
{
    /**
     * Tracking fields shared by all instances; filled by initData and read through getPiwikData
     * and params.
     */
    private static final PiwikData piwikData;
    /**
     * Shared across instances, so a later bean's preHandleDate overwrites the status set by an
     * earlier one; the static block starts it at NONE.
     */
    private static OrderStatus orderStatus;
    /**
     * Dates are yyyyMMdd strings; because the width is fixed, the code compares them with
     * String.compareTo as if they were dates.
     */
    public String FromDate;
    public String ToDate;
    public String id;
    public String FromCode;
    public String ToCode;
    private String trNo;
    /**
     * Key into jumps that selects the screen jump opens.
     */
    private String Type;
    private String AdultNum;
    private String ChildNum;
    private String InfantNum;
    private String HotelID;
    private String From;
    private String To;
    private String mScene;
    /**
     * JSON object whose top-level entries jumpRn copies into the launch Bundle.
     */
    private String rnParams;

    /**
     * Built per instance, so every lambda reads this bean's fields; init rebuilds it when it is
     * null.
     */
    private Map<String, JumpAction> jumps = initJumps();
    
    /**
     * NONE means no tracking data is pending; initData sets DIRECT, and updateIndirect turns
     * DIRECT into INDIRECT.
     */
    public enum OrderStatus
    {
        NONE,
        DIRECT,
        INDIRECT
    }

    private static final String SCENE = "scene";

    /**
     * Type that opens the order list filtered with waitType 3.
     */
    private static final String WAIT_TRIP_ORDER = "4000";

    /**
     * 返回首页
     */
    private static final String BACK_HOME = "0";

    /**
     * 机票直放
     */
    public static final String FLIGHT = "1";

    /**
     * 国际机票
     */
    private static final String IFLIGHT = "2";

    /**
     * 酒店直放
     */
    private static final String HOTEL = "3";

    /**
     * 国际酒店
     */
    private static final String IHOTEL = "4";
    /**
     * 火车票
     */
    private static final String RAILWAY = "5";

    /**
     * Each business code is the matching personal code followed by 0, for example 1 and 10 both
     * open flight search; the business variants carry trNo.
     */
    public static final String FLIGHT_BUSINESS = "10";

    private static final String IFLIGHT_BUSINESS = "20";

    private static final String HOTEL_BUSINESS = "30";

    private static final String IHOTEL_BUSINESS = "40";

    private static final String RAILWAY_BUSINESS = "50";

    /**
     * Type that opens a screen described entirely by rnParams.
     */
    private static final String VIEW_RN = "viewRN";

    private static final String KEY_BUSINESS = "business";
    private static final String KEY_HOTEL_ID = "hotelId";

    static {
        piwikData = new PiwikData();
        orderStatus = WebBean.OrderStatus.NONE;
    }

    /**
     * Missing keys leave fields null; nothing is parsed or checked here, so bad dates or counts
     * only show up when they are used.
     */
    public WebBean(final Map<String, String> rest) {
        super();
        Type = rest.get("Type");
        From = rest.get("From");
        To = rest.get("To");
        FromDate = rest.get("FromDate");
        ToDate = rest.get("ToDate");
        FromCode = rest.get("FromCode");
        ToCode = rest.get("ToCode");
        AdultNum = rest.get("AdultNum");
        ChildNum = rest.get("ChildNum");
        InfantNum = rest.get("InfantNum");
        HotelID = rest.get("HotelID");
        id = rest.get("id");
        trNo = rest.get("trNo");
        mScene = rest.get(SCENE);
        rnParams = rest.get("rnParams");
    }

    public static String getTrNo(final WebBean obj) {
        return obj.trNo;
    }

    /**
     * Copies only String, Integer, Double and Boolean values; null and any other type, such as
     * nested maps or lists, are skipped silently.
     */
    private void addBundle(final Bundle bundle, final String key, final Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        }
        else if (value instanceof Integer) {
            bundle.putInt(key, (int) value);
        }
        else if (value instanceof Double) {
            bundle.putDouble(key, (double) value);
        }
        else if (value instanceof Boolean) {
            bundle.putBoolean(key, (boolean) value);
        }
    }

    public static void startFlightQuery(final WebBean ins, final Activity app) {
        ins.jumpFlightQuery(app);
    }

    public static void startHotelQuery(final WebBean ins, final Activity app) {
        ins.jumpHotelQuery(app);
    }

    public static void startHotelQueryBusiness(final WebBean ins, final Activity app) {
        ins.jumpHotelQueryBusiness(app);
    }

    private static boolean direct() {
        return WebBean.orderStatus == WebBean.OrderStatus.DIRECT;
    }

    public static void startIFlightQuery(final WebBean ins, final Activity app) {
        ins.jumpIFlightQuery(app);
    }

    public static void startIHotelQuery(final WebBean ins, final Activity app) {
        ins.jumpIHotelQuery(app);
    }

    public static void startRn(final WebBean ins, final Activity app) {
        ins.jumpRn(app);
    }

    public static void startTrain(final WebBean ins, final Activity app) {
        ins.jumpTrain(app);
    }

    public static void enableBusinessTravel(final WebBean inst) {
        inst.switchTravelType(true);
    }

    private static boolean indirect() {
        return WebBean.orderStatus == WebBean.OrderStatus.INDIRECT;
    }

    /**
     * Overwrites any earlier tracking data and marks the status DIRECT, so a previous INDIRECT
     * state is lost.
     */
    public static void initData(final String orderType, final String destCity, final String hotelId, final String fromCity, final String url) {
        WebBean.piwikData.orderType = orderType;
        WebBean.piwikData.destCity = destCity;
        WebBean.piwikData.hotelId = hotelId;
        WebBean.piwikData.fromCity = fromCity;
        WebBean.piwikData.url = url;
        WebBean.orderStatus = WebBean.OrderStatus.DIRECT;
    }

    /**
     * Raises FromDate to date when FromDate is earlier; FromDate must be non-null, which
     * preHandleDate checks.
     */
    private void initFromDate(final String date) {
        if (FromDate.compareTo(date) < 0) {
            FromDate = date;
        }
    }
    
    private HashMap<String, JumpAction> initJumps() {
        return new HashMap<String, JumpAction>() {
            {
                // Each action gets the Activity to launch from; instance methods run on this bean,
                // and the static helpers get WebBean.this passed explicitly.
                this.put(WAIT_TRIP_ORDER, app -> invokeOrderList(app));
                this.put(BACK_HOME, app -> postEmptyEvent(app));
                this.put(FLIGHT, app -> jumpFlightQuery(app));
                this.put(FLIGHT_BUSINESS, app -> invokeFlightSearch(WebBean.this, app));
                this.put(HOTEL_BUSINESS, app -> jumpHotelQueryBusiness(app));
                this.put(IFLIGHT_BUSINESS, app -> invokeIFlightSearch(WebBean.this, app));
                this.put(IFLIGHT, app -> jumpIFlightQuery(app));
                this.put(HOTEL, app -> jumpHotelQuery(app));
                this.put(IHOTEL_BUSINESS, app -> invokeHotelHome(WebBean.this, app));
                this.put(IHOTEL, app -> jumpIHotelQuery(app));
                this.put(RAILWAY, app -> invokeTrain(WebBean.this, app));
                this.put(RAILWAY_BUSINESS, app -> invokeTrainHome(WebBean.this, app));
                this.put(VIEW_RN, app -> invokeRn(WebBean.this, app));
            }
        };
    }
    
    private static void invokeRn(final WebBean bean, final Activity app) {
        WebBean.startRn(bean, app);
    }

    private static void invokeTrain(final WebBean bean, final Activity app) {
        WebBean.startTrain(bean, app);
    }

    /**
     * Sets business to "1" only when a trNo is present, so an empty trNo opens the train home with
     * an empty business flag.
     */
    private static void invokeTrainHome(final WebBean bean, final Activity app) {
        WebBean.enableBusinessTravel(bean);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_BUSINESS, TextUtils.isEmpty(WebBean.getTrNo(bean)) ? "" : "1");
        bundle.putString("trNo", WebBean.getTrNo(bean));
        TrainActivity.actionLaunch(app, "train", "Home", bundle);
    }

    /**
     * The event carries null, and the activity argument is ignored.
     */
    private static void postEmptyEvent(final Activity app) {
        EventBusHolder.getInstance().post(new BackHomeEvent(null));
    }

    /**
     * Opens the order list with waitType 3; none of the bean's fields are used.
     */
    private static void invokeOrderList(final Activity app) {
        final Bundle bundle = new Bundle();
        bundle.putString("waitType", "3");
        TrainActivity.actionLaunch(app, "orderCenter", "orderList", bundle);
    }
    
    /**
     * Always flags business "1", unlike invokeTrainHome, which derives the flag from trNo.
     */
    private static void invokeHotelHome(final WebBean bean, final Activity app) {
        final Bundle eParams = new Bundle();
        eParams.putString("trNo", WebBean.getTrNo(bean));
        eParams.putString("business", "1");
        TrainActivity.actionLaunch(app, "hotel", "home", eParams);
    }

    /**
     * Switches to business travel and opens flight search in international mode with isIAir "1".
     */
    private static void invokeIFlightSearch(final WebBean bean, final Activity app) {
        WebBean.enableBusinessTravel(bean);
        final Bundle eParams = new Bundle();
        eParams.putString("trNo", WebBean.getTrNo(bean));
        eParams.putString("isIAir", "1");
        TrainActivity.actionLaunch(app, "flight", "Search", eParams);
    }

    /**
     * hasSearchCondition is "1" only when trNo is present, and empty otherwise.
     */
    private static void invokeFlightSearch(final WebBean bean, final Activity app) {
        WebBean.enableBusinessTravel(bean);
        final Bundle eParams = new Bundle();
        eParams.putString("hasSearchCondition", TextUtils.isEmpty(WebBean.getTrNo(bean)) ? "" : "1");
        eParams.putString("trNo", WebBean.getTrNo(bean));
        TrainActivity.actionLaunch(app, "flight", "Search", eParams);
    }

    public static PiwikData getPiwikData() {
        return WebBean.piwikData;
    }

    /**
     * When FlightInitBean can read this bean's cities and dates, the route becomes TicketList with
     * a one-way search already filled in; otherwise Search opens with no conditions.
     */
    private void jumpFlightQuery(final Activity app) {
        this.switchTravelType(false);
        final FlightInitBean flightInit = new FlightInitBean();
        final Intent intent = new Intent(app, TrainActivity.class);
        intent.putExtra("moduleName", "flight");
        intent.putExtra("initialRouteName", "Search");
        if (flightInit.initFromWeb(this)) {
            intent.putExtra("depCityCode", flightInit.getDepartCity().getCode());
            intent.putExtra("arrCityCode", flightInit.getArriveCity().getCode());
            // City names are optional; the city codes above are always sent on this path.
            if (!TextUtils.isEmpty(From)) {
                intent.putExtra("depCityName", From);
            }
            if (!TextUtils.isEmpty(To)) {
                intent.putExtra("arrCityName", To);
            }
            intent.putExtra("depDate", flightInit.getDepartCalendar().dateStryyyyMMdd());
            intent.putExtra("arrDate", flightInit.getBackCalendar().dateStryyyyMMdd());
            intent.putExtra("tripType", "0");
            intent.putExtra("hasSearchCondition", "1");
            intent.putExtra("goTrip", true);
            // Replaces the Search route put earlier on the same intent.
            intent.putExtra("initialRouteName", "TicketList");
            app.startActivity(intent);
        }
        else {
            app.startActivity(intent);
        }
    }

    /**
     * Personal hotel search: detail when a hotel id and ToDate exist, the list when a city and
     * ToDate exist, otherwise the home screen with no Bundle.
     */
    private void jumpHotelQuery(final Activity app) {
        this.switchTravelType(false);
        final String hotelId = this.HotelID;
        // Opening hotel detail needs both a hotel id and a ToDate, and the hotel list a city and a
        // ToDate, because toCalendar() returns null when ToDate is empty.
        if (!TextUtils.isEmpty(hotelId) && this.toCalendar() != null) {
            final Bundle bundle = BundleHelper.of(KEY_HOTEL_ID, hotelId);
            bundle.putString("dateFrom", this.fromCalendar().dateStryyyyMMdd());
            bundle.putString("dateTo", this.toCalendar().dateStryyyyMMdd());
            bundle.putString("cityId", this.FromCode);
            bundle.putString("scene", this.mScene);
            TrainActivity.actionLaunch(app, "hotel", "detail", bundle);
        }
        else if (!TextUtils.isEmpty(this.FromCode) && this.toCalendar() != null) {
            final Bundle bundle = new Bundle();
            bundle.putString(KEY_BUSINESS, "0");
            bundle.putString("card", "1");
            bundle.putString("checkin", this.fromCalendar().dateStryyyyMMdd());
            bundle.putString("checkout", this.toCalendar().dateStryyyyMMdd());
            bundle.putString("hotelCityId", this.FromCode);
            TrainActivity.actionLaunch(app, "hotel", "hotels", bundle);
        }
        else {
            TrainActivity.actionLaunch(app, "hotel", "home", null);
        }
    }

    /**
     * Same three cases as jumpHotelQuery, but every Bundle carries business "1" and trNo, and no
     * switchBusiness event is emitted.
     */
    private void jumpHotelQueryBusiness(final Activity app) {
        final String hotelId = this.HotelID;
        if (!TextUtils.isEmpty(hotelId) && this.toCalendar() != null) {
            final Bundle bundle = BundleHelper.of(KEY_HOTEL_ID, hotelId);
            bundle.putString("dateFrom", this.fromCalendar().dateStryyyyMMdd());
            bundle.putString("dateTo", this.toCalendar().dateStryyyyMMdd());
            bundle.putString(KEY_BUSINESS, "1");
            bundle.putString("cityId", this.FromCode);
            bundle.putString("trNo", this.trNo);
            bundle.putString("scene", this.mScene);
            TrainActivity.actionLaunch(app, "hotel", "detail", bundle);
        }
        else if (!TextUtils.isEmpty(this.FromCode) && this.toCalendar() != null) {
            final Bundle bundle = BundleHelper.of(KEY_BUSINESS, "1");
            bundle.putString("trNo", this.trNo);
            bundle.putString("card", "1");
            bundle.putString("checkin", this.fromCalendar().dateStryyyyMMdd());
            bundle.putString("checkout", this.toCalendar().dateStryyyyMMdd());
            bundle.putString("hotelCityId", this.FromCode);
            TrainActivity.actionLaunch(app, "hotel", "hotels", bundle);
        }
        else {
            final Bundle bundle = BundleHelper.of(KEY_BUSINESS, "1");
            bundle.putString("trNo", this.trNo);
            TrainActivity.actionLaunch(app, "hotel", "home", bundle);
        }
    }

    /**
     * Adds an InterFlightOutParams JSON as the outParams extra when InterFlightInitBean accepts
     * this bean; otherwise plain international search opens.
     */
    private void jumpIFlightQuery(final Activity app) {
        this.switchTravelType(false);
        final InterFlightInitBean flightInitBean = new InterFlightInitBean();
        final Intent intent = new Intent(app, TrainActivity.class);
        intent.putExtra("moduleName", "flight");
        intent.putExtra("initialRouteName", "Search");
        intent.putExtra("isIAir", "1");
        if (flightInitBean.initFromWebBean(app, this)) {
            new WritableNativeMap().putString("ToCode", flightInitBean.getArriveCity().getAirPortCode());
            final InterFlightOutParams flightOutParams = new InterFlightOutParams();
            flightOutParams.setToCode(flightInitBean.getArriveCity().getAirPortCode());
            flightOutParams.setToName(flightInitBean.getArriveCity().getName());
            flightOutParams.setFromCode(flightInitBean.getDepartCity().getAirPortCode());
            flightOutParams.setFromName(flightInitBean.getDepartCity().getName());
            flightOutParams.setFromDate(flightInitBean.getDepartCalendar().dateStryyyyMMdd());
            // The return date is set only when a return calendar exists.
            if (flightInitBean.getBackCalendar() != null) {
                flightOutParams.setToDate(flightInitBean.getBackCalendar().dateStryyyyMMdd());
            }
            flightOutParams.setAdultNum(flightInitBean.getPersonBean().getAdult());
            flightOutParams.setChildNum(flightInitBean.getPersonBean().getChild());
            flightOutParams.setInfantNum(flightInitBean.getPersonBean().getBaby());
            flightOutParams.setTripType(flightInitBean.getRoundback());
            flightOutParams.setAutoSearch(true);
            intent.putExtra("outParams", new Gson().toJson(flightOutParams));
        }
        app.startActivity(intent);
    }

    /**
     * Without a hotel id, the hotel home opens with no parameters; the detail case sends no dates.
     */
    private void jumpIHotelQuery(final Activity app) {
        this.switchTravelType(false);
        final String hotelID = this.HotelID;
        if (!TextUtils.isEmpty(hotelID)) {
            final Bundle bundle = new Bundle();
            bundle.putString(KEY_BUSINESS, "0");
            bundle.putString("hotelId", hotelID);
            bundle.putString("cityId", this.FromCode);
            TrainActivity.actionLaunch(app, "hotel", "detail", bundle);
        }
        else {
            TrainActivity.actionLaunch(app, "hotel", "home", null);
        }
    }

    /**
     * An empty rnParams opens nothing.
     */
    private void jumpRn(final Activity app) {
        if (TextUtils.isEmpty(this.rnParams)) {
            return;
        }
        try {
            // Gson reads a raw Map with JSON numbers as Double, so {"a":1} reaches the Bundle
            // through putDouble as 1.0; malformed JSON throws, is logged, and nothing launches.
            final Map retMap = new Gson().fromJson(this.rnParams, Map.class);
            final Bundle bundle = new Bundle();
            for (final String key : (Set<String>) retMap.keySet()) {
                this.addBundle(bundle, key, retMap.get(key));
            }
            // No module or route is passed, so the Bundle alone describes the target.
            TrainActivity.actionLaunch(app, bundle);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Opening the result list needs From, To and FromDate; if any of them is empty, the train home
     * opens instead.
     */
    private void jumpTrain(final Activity app) {
        this.switchTravelType(false);
        if (TextUtils.isEmpty(this.From) || TextUtils.isEmpty(this.To) || TextUtils.isEmpty(this.FromDate)) {
            TrainActivity.actionLaunch(app, "train", "Home", null);
        }
        else {
            final Bundle bundle = new Bundle();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("From", this.From);
            params.put("To", this.To);
            params.put("FromDate", this.FromDate);
            // The three search values travel as one JSON string under searchParams.
            bundle.putString("searchParams", new Gson().toJson(params));
            TrainActivity.actionLaunch(app, "train", "List", bundle);
        }
    }

    /**
     * Returns null when no tracking is pending; otherwise a fresh map of the five tracking values.
     */
    private static Map<String, String> params() {
        if (WebBean.orderStatus != WebBean.OrderStatus.NONE) {
            return new HashMap<String, String>() {
                {
                    this.put("ordertype", WebBean.getPiwikData().orderType);
                    this.put("destcity", WebBean.getPiwikData().destCity);
                    this.put("hotelid", WebBean.getPiwikData().hotelId);
                    this.put("fromcity", WebBean.getPiwikData().fromCity);
                    this.put("url", WebBean.getPiwikData().url);
                }
            };
        }
        return null;
    }

    /**
     * tag is "promotion" on failure whatever the status. On success it is "promotion_order" when
     * DIRECT, "promotion_otherorder" when INDIRECT, and empty when NONE.
     */
    public static void piwik(final boolean success) {
        String tag = success ? "" : "promotion";
        tag = (success ? (direct() ? "promotion_order" : (indirect() ? "promotion_otherorder" : tag)) : tag);
        if (!TextUtils.isEmpty(tag)) {
            params();
            // Only a success with pending tracking resets the status to NONE; a failure leaves the
            // status as it was, so a later success still sees it.
            if (success) {
                WebBean.orderStatus = WebBean.OrderStatus.NONE;
            }
        }
    }

    /**
     * Keeps ToDate after FromDate: when ToDate is on or before FromDate, it becomes FromDate plus
     * one day, so equal dates push ToDate one day later. The passed calendar is overwritten.
     */
    private void recoveryDate(final Calendar calFrom) {
        final boolean emptyToDate = Tools.isEmpty(this.ToDate);
        if (emptyToDate || this.ToDate.compareTo(this.FromDate) > 0) {
            return;
        }
        calFrom.setTime(Tools.dateParse("yyyyMMdd", this.FromDate));
        calFrom.add(Calendar.DAY_OF_MONTH, 1);
        this.ToDate = Tools.dateFormat("yyyyMMdd", calFrom.getTime());
    }

    /**
     * Passes the mode to RNTools.emit under switchBusiness; personal jumps pass false and business
     * ones pass true.
     */
    private void switchTravelType(final boolean isBusiness) {
        RNTools.emit("switchBusiness", Boolean.valueOf(isBusiness));
    }

    /**
     * Only DIRECT becomes INDIRECT; NONE stays NONE, so nothing is tracked without initData.
     */
    public static void updateIndirect() {
        if (WebBean.orderStatus == WebBean.OrderStatus.DIRECT) {
            WebBean.orderStatus = WebBean.OrderStatus.INDIRECT;
        }
    }

    /**
     * Parses FromDate as yyyyMMdd in the default locale; Calendar.MONTH is zero-based, so adding 1
     * gives months 1 to 12.
     */
    public CalendarInfo fromCalendar() {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(Tools.dateParse("yyyyMMdd", this.FromDate));
        final CalendarInfo calendarInfo = new CalendarInfo();
        calendarInfo.setYear(calendar.get(Calendar.YEAR));
        calendarInfo.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendarInfo.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return calendarInfo;
    }

    public int getAdultNum() {
        return BusinessUtil.toInt(this.AdultNum);
    }

    public int getChildNum() {
        return BusinessUtil.toInt(this.ChildNum);
    }

    public int getInfantNum() {
        return BusinessUtil.toInt(this.InfantNum);
    }

    /**
     * Returns this for chaining and rebuilds the jump table only when it is null.
     */
    public WebBean init() {
        if (jumps == null) {
            jumps = initJumps();
        }
        return this;
    }

    /**
     * Returns true when an action ran for any type but BACK_HOME. Returns false for an unknown or
     * null Type, and also for BACK_HOME, even though that action posts its event.
     */
    public boolean jump(final Activity app) {
        final JumpAction jump = jumps.get(Type);
        if (jump != null) {
            jump.open(app);
            return !BACK_HOME.equals(Type);
        }
        return false;
    }

    /**
     * Does nothing without FromDate, so neither the dates nor the tracking data are touched.
     */
    public void preHandleDate(final String url) {
        if (TextUtils.isEmpty(this.FromDate)) {
            return;
        }
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Tomorrow is the earliest allowed date for both ends; ToDate is raised only when present,
        // then recoveryDate keeps it at least one day after FromDate.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        this.initFromDate(Tools.dateFormat("yyyyMMdd", calendar.getTime()));
        this.initToDate(Tools.dateFormat("yyyyMMdd", calendar.getTime()));
        this.recoveryDate(calendar);
        if (url == null) {
            return;
        }
        // The tracking url keeps only the query, with = and & removed, so a?x=1&y=2 gives x1y2; a
        // url with no query, or one ending in ?, is kept whole.
        String ad = url;
        if (url.contains("?") && url.indexOf("?") != url.length() - 1) {
            ad = url.substring(url.indexOf("?") + 1).replace("=", "").replace("&", "");
        }
        // Types 3 and 4 are the hotel codes: their destination is FromCode and no origin city is
        // recorded; other types record ToCode as the destination and FromCode as the origin.
        final boolean isHotelType = "3".equals(this.Type) || "4".equals(this.Type);
        WebBean.initData(this.Type, isHotelType ? this.FromCode : this.ToCode, TextUtils.isEmpty(this.HotelID) ? "" : this.HotelID, isHotelType ? "" : this.FromCode, ad);
    }

    /**
     * An empty ToDate stays empty, which later makes toCalendar return null.
     */
    private void initToDate(final String date) {
        if (!Tools.isEmpty(ToDate) && ToDate.compareTo(date) < 0) {
            ToDate = date;
        }
    }

    /**
     * Returns null for an empty ToDate; the hotel jumps use that null to fall back from the detail
     * and list screens to the home screen.
     */
    public CalendarInfo toCalendar() {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        CalendarInfo calendarInfo = null;
        if (!TextUtils.isEmpty(this.ToDate)) {
            calendarInfo = new CalendarInfo();
            calendar.setTime(Tools.dateParse("yyyyMMdd", this.ToDate));
            calendarInfo.setYear(calendar.get(Calendar.YEAR));
            calendarInfo.setMonth(calendar.get(Calendar.MONTH) + 1);
            calendarInfo.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return calendarInfo;
    }
}
