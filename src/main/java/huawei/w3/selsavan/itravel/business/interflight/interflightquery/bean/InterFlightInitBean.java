package huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean;

import android.app.Activity;

import huawei.w3.selsavan.itravel.business.welcome.bean.WebBean;
import huawei.w3.selsavan.itravel.common.activity.calendar.bean.CalendarInfo;
import huawei.w3.selsavan.itravel.common.raw.RawUtils;
import huawei.w3.selsavan.itravel.common.raw.bean.InterRegionInfo;
import huawei.w3.selsavan.itravel.common.utils.Tools;

/**
 * The international flight search a page asks for: the cities of its airport codes, its dates and
 * its passengers.
 */
public class InterFlightInitBean {
    private InterRegionInfo departCity;
    private InterRegionInfo arriveCity;
    private CalendarInfo departCalendar;
    private CalendarInfo backCalendar;
    private PersonBean personBean;
    private int roundback;

    /** The passengers by age: adults, children and babies. */
    public static class PersonBean {
        private final int adult;
        private final int child;
        private final int baby;

        public PersonBean(int adult, int child, int baby) {
            this.adult = adult;
            this.child = child;
            this.baby = baby;
        }

        public int getAdult() {
            return adult;
        }

        public int getChild() {
            return child;
        }

        public int getBaby() {
            return baby;
        }
    }

    /**
     * True when both codes are airports of the international city list and a departure date is
     * given. A return date makes it a round trip (1); without one it is one way (0).
     */
    public boolean initFromWebBean(Activity activity, WebBean webBean) {
        departCity = RawUtils.getInterCityByCode(activity, webBean.FromCode);
        arriveCity = RawUtils.getInterCityByCode(activity, webBean.ToCode);
        if (departCity == null || arriveCity == null || Tools.isEmpty(webBean.FromDate)) {
            return false;
        }
        departCalendar = webBean.fromCalendar();
        backCalendar = webBean.toCalendar();
        roundback = backCalendar == null ? 0 : 1;
        personBean = new PersonBean(webBean.getAdultNum(), webBean.getChildNum(), webBean.getInfantNum());
        return true;
    }

    public InterRegionInfo getDepartCity() {
        return departCity;
    }

    public InterRegionInfo getArriveCity() {
        return arriveCity;
    }

    public CalendarInfo getDepartCalendar() {
        return departCalendar;
    }

    /** Null for a one-way trip. */
    public CalendarInfo getBackCalendar() {
        return backCalendar;
    }

    public PersonBean getPersonBean() {
        return personBean;
    }

    public int getRoundback() {
        return roundback;
    }
}
