package huawei.w3.selsavan.itravel.business.assist.bean;

import java.io.Serializable;

/**
 * One searched flight in the history: its number and the cities it flies between. toString is
 * the text of its history row, for example "CA1831 北京-上海".
 */
public class FlightDynamicHistory implements Serializable {

    public static final long serialVersionUID = 4126580735201457351L;

    public String flightNo;

    public String fromCity;

    public String toCity;

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    @Override
    public String toString() {
        return flightNo + " " + fromCity + "-" + toCity;
    }
}
