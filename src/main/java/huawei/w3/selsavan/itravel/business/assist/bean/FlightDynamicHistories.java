/*
 * Wraps a list of history records in a Serializable holder so the list can be stored or passed as
 * one object.
 */
package huawei.w3.selsavan.itravel.business.assist.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightDynamicHistories implements Serializable {

    public static final long serialVersionUID = 2999234328103797076L;

    /**
     * Starts empty rather than null; setHistorys replaces the reference, not the contents.
     */
    public ArrayList<FlightDynamicHistory> historys = new ArrayList<FlightDynamicHistory>();

    public ArrayList<FlightDynamicHistory> getHistorys() {
        return historys;
    }

    public void setHistorys(ArrayList<FlightDynamicHistory> historys) {
        this.historys = historys;
    }

    @Override
    public String toString() {
        return "FlightDynamicHistorys{" +
                "historys=" + historys +
                '}';
    }
}
