package huawei.w3.selsavan.itravel.business.flight.flightquery.bean;

import android.content.Context;

import huawei.w3.selsavan.itravel.business.welcome.bean.WebBean;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.raw.RawUtils;
import huawei.w3.selsavan.itravel.common.raw.bean.RegionInfo;
import huawei.w3.selsavan.itravel.common.utils.Tools;

/**
 * The domestic flight search a page asks for: the cities of its airport codes and its dates.
 */
public class FlightInitBean {
    private RegionInfo departCity;
    private RegionInfo arriveCity;
    private CalendarInfo departCalendar;
    private CalendarInfo backCalendar;

    /**
     * True when both codes are cities of the flight city list and a departure date is given. The
     * return date is the page's, or else the day after the departure.
     */
    public boolean initFromWeb(WebBean webBean) {
        Context context = MyApplication.instance;
        departCity = RawUtils.getFlightCityInfo(context, webBean.FromCode);
        arriveCity = RawUtils.getFlightCityInfo(context, webBean.ToCode);
        if (departCity == null || arriveCity == null || Tools.isEmpty(webBean.FromDate)) {
            return false;
        }
        departCalendar = webBean.fromCalendar();
        backCalendar = webBean.toCalendar() != null ? webBean.toCalendar()
                : Tools.getCalendarFromCalendar(departCalendar, 1);
        return true;
    }

    public RegionInfo getDepartCity() {
        return departCity;
    }

    public RegionInfo getArriveCity() {
        return arriveCity;
    }

    public CalendarInfo getDepartCalendar() {
        return departCalendar;
    }

    public CalendarInfo getBackCalendar() {
        return backCalendar;
    }
}
