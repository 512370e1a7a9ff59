/*
 * Holds one intermediate stop as six strings: the airport, the arrival and departure times each
 * with its own label, and the stop duration. The fields are public and the accessors just read or
 * assign them, so the duration is stored as given and never computed from the two times.
 */
package huawei.w3.selsavan.itravel.business.assist.bean;

public class FlightDynamicStop {

    public String arriveTime;

    public String arriveTimeLabel;

    public String cityAirport;

    /**
     * Kept as supplied text; nothing here checks that it matches the gap between arriveTime and
     * departTime.
     */
    public String stopDuration;

    public String departTime;

    public String departTimeLabel;

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveTimeLabel() {
        return arriveTimeLabel;
    }

    public String getCityAirport() {
        return cityAirport;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartTimeLabel() {
        return departTimeLabel;
    }

    public String getStopDuration() {
        return stopDuration;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setArriveTimeLabel(String arriveTimeLabel) {
        this.arriveTimeLabel = arriveTimeLabel;
    }

    public void setCityAirport(String cityAirport) {
        this.cityAirport = cityAirport;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public void setDepartTimeLabel(String departTimeLabel) {
        this.departTimeLabel = departTimeLabel;
    }

    public void setStopDuration(String stopDuration) {
        this.stopDuration = stopDuration;
    }

    @Override
    public String toString() {
        // Prints cityAirport first, which differs from the declaration order, and prints a null
        // field as 'null' in quotes.
        return "FlightDynamicStop{" +
                "cityAirport='" + cityAirport + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", arriveTimeLabel='" + arriveTimeLabel + '\'' +
                ", departTime='" + departTime + '\'' +
                ", departTimeLabel='" + departTimeLabel + '\'' +
                ", stopDuration='" + stopDuration + '\'' +
                '}';
    }
}
