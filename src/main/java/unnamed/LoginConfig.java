package unnamed;

import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

/**
 * Which sign-in ways the login pages offer.
 */
public final class LoginConfig {
    private LoginConfig() {
    }

    /** The W3 (employee) sign-in is offered to users who signed in with W3 before. */
    public static boolean isHwLoginEnabled() {
        return LoginLogic.getInstance().isW3();
    }
}
