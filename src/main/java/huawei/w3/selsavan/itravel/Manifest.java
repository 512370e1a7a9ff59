/*
 * Collects the app's custom permission names as string constants in a nested permission class,
 * each value prefixed with the app's package name.
 */
package huawei.w3.selsavan.itravel;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "huawei.w3.selsavan.itravel.permission.JPUSH_MESSAGE";

    public static final String PROCESS_PUSH_MSG = "huawei.w3.selsavan.itravel.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "huawei.w3.selsavan.itravel.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "huawei.w3.selsavan.itravel.permission.PUSH_WRITE_PROVIDER";

    public static final String recv_bd = "huawei.w3.selsavan.itravel.recv_bd";
  }
}
