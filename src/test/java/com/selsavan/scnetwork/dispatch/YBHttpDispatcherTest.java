/*
 * Tests the dispatcher's recovery when the server refuses the access token. The backend server
 * starts once for the class, and a fresh sign-in runs before each test. Each test plants a stale
 * access token, and in some tests an unknown refresh or RMM token as well. It notes how far the
 * backend's request log reached, then triggers a request. It compares, in order, the requests
 * logged since that point, checking each step of the chain: refresh and retry, RMM sign-in, and
 * ending the session with a start of the sign-in activity.
 */
package com.selsavan.scnetwork.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scfblibrary.SCFBFeedbacksActivity;

import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.business.login.LoginActivity;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;
import huawei.w3.selsavan.itravel.rn.RNTestHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * A request whose token the server refuses: the token is refreshed once and the request sent
 * again; when the refresh is refused, the app signs in again with the RMM token; when that is
 * refused too, the session ends and the app goes back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YBHttpDispatcherTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Started once for the whole class; every test reads its shared request log, which is why
        // each test records its own start index.
        BackendServer.start(0);
    }

    @Before
    public void signIn() {
        // Gives every test a valid session and tokens, which each test then partly replaces.
        RNTestHost.signIn("z00123456");
    }

    @Test
    public void refusedTokenIsRefreshedOnceAndTheRequestSentAgain() {
        // The access token the app holds is no longer the server's.
        YBHttpDispatcher.INSTANCE.saveTokens("someone-else.stale", YBHttpDispatcher.INSTANCE.getRefreshToken());
        // Only requests logged after this index count, because earlier tests and the sign-in have
        // already written to the log.
        int before = BackendServer.get().requests.size();

        Screen list = openList();

        // The "m1001." prefix shows that a token from the backend has replaced the stale one.
        assertTrue(YBHttpDispatcher.INSTANCE.getToken().startsWith("m1001."));
        assertEquals("[POST /getfeedbacklist, POST /userprofile/user/refresh_token, POST /getfeedbacklist]", requestsSince(before).toString());
        assertTrue(list.texts().toString(), list.texts().contains("酒店订单的发票什么时候寄出？"));
    }

    @Test
    public void refusedRefreshSignsInAgainWithTheRmmToken() {
        // Both tokens are unknown, so the refresh is refused and the dispatcher falls back to the
        // RMM token stored at sign-in.
        YBHttpDispatcher.INSTANCE.saveTokens("someone-else.stale", "unknown-refresh-token");
        int before = BackendServer.get().requests.size();

        Screen list = openList();

        assertTrue(YBHttpDispatcher.INSTANCE.getToken().startsWith("m1001."));
        assertEquals("[POST /getfeedbacklist, POST /userprofile/user/refresh_token, POST /userprofile/user/rmm_login, POST /getfeedbacklist]",
                requestsSince(before).toString());
        assertTrue(list.texts().toString(), list.texts().contains("酒店订单的发票什么时候寄出？"));
    }

    @Test
    public void refusedRmmLoginEndsTheSessionAndGoesBackToSignIn() {
        YBHttpDispatcher.INSTANCE.saveTokens("someone-else.stale", "unknown-refresh-token");
        // Overwrites the stored RMM token as well, so the third step is also refused.
        YBHttpDispatcher.INSTANCE.prefs.edit().putString("RMM_TOKEN", "unknown-rmm-token").apply();
        int before = BackendServer.get().requests.size();

        openList();

        // The list request is not sent a second time after the RMM sign-in fails.
        assertEquals("[POST /getfeedbacklist, POST /userprofile/user/refresh_token, POST /userprofile/user/rmm_login]", requestsSince(before).toString());
        assertFalse(LoginLogic.getInstance().hasSession());
        // Ending the session also empties the feedback module's app id.
        assertEquals("", SCFBModule.sharedModule().mAppId);
        // The next activity the application started must be the sign-in screen.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void refusedTokenOfARequestWithoutBodyIsRefreshedToo() {
        YBHttpDispatcher.INSTANCE.saveTokens("stale", YBHttpDispatcher.INSTANCE.getRefreshToken());
        int before = BackendServer.get().requests.size();
        // A GET carries no body, so this case checks that the refresh and resend also work without
        // one.
        HttpRequest get = new HttpRequest("/mobile-bff/service/app/token");
        get.method = HttpRequest.GET;
        get.responseClass = YBBusinessResponse.class;
        // Only the typed callback records anything; the string callback stays empty because the
        // response is parsed into YBBusinessResponse.
        List<String> codes = new ArrayList<>();
        YBHttpDispatcher.INSTANCE.send(get, new HttpCallback() {
            @Override
            public void callback(YBBusinessResponse response) {
                codes.add(response.code);
            }

            @Override
            public void callback(String responseBody) {
            }
        }, true, true);
        // Runs the main looper and waits real time, so the dispatcher's request, refresh and retry
        // can all finish.
        Screen.settle();

        assertEquals("[GET /mobile-bff/service/app/token, POST /userprofile/user/refresh_token, GET /mobile-bff/service/app/token]",
                requestsSince(before).toString());
        // Signed in again, the server answers that no app was named.
        assertEquals("[1]", codes.toString());
    }

    private static Screen openList() {
        // Starting the feedback list sends POST /getfeedbacklist as its first request, which sets
        // off the chain under test.
        Screen list = Screen.start(new Intent(RuntimeEnvironment.getApplication(), SCFBFeedbacksActivity.class));
        Screen.settle();
        return list;
    }

    private static List<String> requestsSince(int index) {
        // subList is only a view of the live log, so it is copied while holding the list's lock;
        // the returned list then does not change as later requests arrive.
        synchronized (BackendServer.get().requests) {
            return new ArrayList<>(BackendServer.get().requests.subList(index, BackendServer.get().requests.size()));
        }
    }
}
