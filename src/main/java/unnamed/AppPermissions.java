package unnamed;

/**
 * Permissions of the app's own broadcasts.
 */
public final class AppPermissions {

    /** Receivers of the app's internal broadcasts must hold this; see AndroidManifest. */
    public static final String BROADCAST_PERMISSION = "huawei.w3.selsavan.itravel.recv_bd";

    private AppPermissions() {
    }
}
