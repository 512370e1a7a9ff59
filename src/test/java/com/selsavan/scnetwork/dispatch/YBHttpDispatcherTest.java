package com.selsavan.scnetwork.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scfblibrary.SCFBFeedbacksActivity;

import huawei.w3.selsavan.itravel.BuildConfig;
import huawei.w3.selsavan.itravel.Screen;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request whose token the server refuses: the token is refreshed once and the request sent
 * again; when the refresh is refused too, the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class YBHttpDispatcherTest {

    private String member;

    @BeforeClass
    public static void startBackend() throws IOException {
        BackendServer.start(0);
    }

    @Before
    public void signIn() {
        member = "m" + System.nanoTime();
        SCFBModule.sharedModule().clear();
        SCFBModule.sharedModule().config(member, BuildConfig.APPLICATION_ID, false);
    }

    @Test
    public void refusedTokenIsRefreshedOnceAndTheRequestSentAgain() throws Exception {
        // A token pair as the server hands it out; the access token the app holds is not it.
        @SuppressWarnings("unchecked")
        Map<String, Object> issued = (Map<String, Object>) issueTokens().invoke(null, member);
        YBHttpDispatcher.INSTANCE.saveTokens("someone-else.stale", (String) issued.get("refreshToken"));
        int before = BackendServer.get().requests.size();

        Screen list = openList();

        assertTrue(YBHttpDispatcher.INSTANCE.getToken().startsWith(member + "."));
        assertEquals("[POST /getfeedbacklist, POST /userprofile/user/refresh_token, POST /getfeedbacklist]", requestsSince(before).toString());
        assertTrue(list.texts().toString(), list.texts().contains(list.activity.getString(com.selsavan.scbaseui.R.string.sc_empty_text)));
    }

    @Test
    public void refusedRefreshEndsTheSession() {
        YBHttpDispatcher.INSTANCE.saveTokens("someone-else.stale", "unknown-refresh-token");
        int before = BackendServer.get().requests.size();

        openList();

        assertEquals("[POST /getfeedbacklist, POST /userprofile/user/refresh_token]", requestsSince(before).toString());
        assertFalse(LoginLogic.getInstance().hasSession());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.toString(), broadcasts.stream().anyMatch(i -> SCBaseApi.ACTION_TOKEN_INVALID.equals(i.getAction())));
    }

    private static Screen openList() {
        Screen list = Screen.start(new Intent(RuntimeEnvironment.getApplication(), SCFBFeedbacksActivity.class));
        Screen.settle();
        return list;
    }

    private static List<String> requestsSince(int index) {
        synchronized (BackendServer.get().requests) {
            return new ArrayList<>(BackendServer.get().requests.subList(index, BackendServer.get().requests.size()));
        }
    }

    /** The stand-in's own way of issuing a member's token pair. */
    private static Method issueTokens() throws ReflectiveOperationException {
        Method method = Class.forName("backend.AppService").getDeclaredMethod("issueTokens", String.class);
        method.setAccessible(true);
        return method;
    }
}
