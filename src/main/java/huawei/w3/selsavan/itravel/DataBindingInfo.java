/*
 * Declares an empty public class with no declared members.
 */
package huawei.w3.selsavan.itravel;

public class DataBindingInfo {


}
