package unnamed;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

/**
 * Lets YBHttpDispatcher ask whether a user is logged in when the session expires.
 */
public class LoginListenerImpl implements YBHttpDispatcher.LoginListener {

    public final LoginState loginState = new LoginState();

    public static class LoginState {
        /**
         * A user counts as logged in while a session (token and refresh token) is stored.
         */
        public boolean isLoggedIn() {
            return LoginLogic.getInstance().hasSession();
        }
    }
}
