/*
 * Holds four public string fields, an error, a data payload, a cookie and an employee number, all
 * set together by the constructor.
 */
package huawei.w3.selsavan.itravel.business.train.bridge;

public class WelinkNotify {
    public String error;
    public String data;
    public String cookie;
    public String employeeNumber;

    public WelinkNotify(String error, String data, String cookie, String employeeNumber) {
        this.error = error;
        this.data = data;
        this.cookie = cookie;
        this.employeeNumber = employeeNumber;
    }
}
