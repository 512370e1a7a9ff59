/*
 * Holds one arrival record as four strings (the airport, planned and actual arrival, and date)
 * plus a display flag; the fields are public, so the getters and setters are plain pass-throughs
 * and nothing is parsed or validated.
 */
package huawei.w3.selsavan.itravel.business.assist.bean;

public class FlightDynamicArrive {

    public String cityAirport;

    public String planArrive;

    public String realArrive;

    public String date;

    /**
     * Starts false and has no getter or setter, so callers use the field directly; toString leaves
     * it out.
     */
    public boolean showReady = false;

    public String getCityAirport() {
        return cityAirport;
    }

    public String getDate() {
        return date;
    }

    public String getPlanArrive() {
        return planArrive;
    }

    public String getRealArrive() {
        return realArrive;
    }

    public void setCityAirport(String cityAirport) {
        this.cityAirport = cityAirport;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlanArrive(String planArrive) {
        this.planArrive = planArrive;
    }

    public void setRealArrive(String realArrive) {
        this.realArrive = realArrive;
    }


    @Override
    public String toString() {
        // A null field prints as 'null' inside its quotes.
        return "FlightDynamicArrive{" +
                "cityAirport='" + cityAirport + '\'' +
                ", planArrive='" + planArrive + '\'' +
                ", realArrive='" + realArrive + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
