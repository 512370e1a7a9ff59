/*
 * Holds one departure record as five strings (the airport, planned and actual departure, date and
 * boarding gate), reached through public fields or pass-through getters and setters; no value is
 * parsed, converted or checked.
 */
package huawei.w3.selsavan.itravel.business.assist.bean;

public class FlightDynamicDepart {

    public String cityAirport;

    public String planDepart;

    public String realDepart;

    public String date;

    /**
     * Stays null until set, as does every field here, since none has an initializer.
     */
    public String boardEntrance;

    public String getBoardEntrance() {
        return boardEntrance;
    }

    public String getCityAirport() {
        return cityAirport;
    }

    public String getDate() {
        return date;
    }

    public String getPlanDepart() {
        return planDepart;
    }

    public String getRealDepart() {
        return realDepart;
    }

    public void setBoardEntrance(String boardEntrance) {
        this.boardEntrance = boardEntrance;
    }

    public void setCityAirport(String cityAirport) {
        this.cityAirport = cityAirport;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlanDepart(String planDepart) {
        this.planDepart = planDepart;
    }

    public void setRealDepart(String realDepart) {
        this.realDepart = realDepart;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; a null one prints as 'null' inside its quotes.
        return "FlightDynamicDepart{" +
                "cityAirport='" + cityAirport + '\'' +
                ", planDepart='" + planDepart + '\'' +
                ", realDepart='" + realDepart + '\'' +
                ", date='" + date + '\'' +
                ", boardEntrance='" + boardEntrance + '\'' +
                '}';
    }
}
