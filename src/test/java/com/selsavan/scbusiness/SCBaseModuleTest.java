/*
 * Uses SCFBModule for a business module's observer list and error path. The first test registers
 * two observers on one action, the first unregistering itself inside its callback, and expects
 * both to be told once the main looper has run. The second hands a 502 response with a blank body
 * for the refresh-token URL to an upload API's callback, and passes as long as nothing is thrown.
 */
package com.selsavan.scbusiness;

import static org.junit.Assert.assertEquals;

import com.selsavan.hthotel.api.iflight.HTIFlightUploadApi;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scnetwork.business.SCHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A business module telling its observers of a change, and handing on a server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class SCBaseModuleTest {

    @Test
    public void anObserverThatLeavesWhileToldDoesNotKeepTheNextFromBeingTold() {
        SCFBModule module = new SCFBModule();
        List<String> told = new ArrayList<>();
        module.registObserver("changed", new SCBusinessObserver() {
            @Override
            public void onNotify(SCBusinessNotify notify) {
                told.add("first");
                // Leaving during the notice changes the observer list while it is being walked.
                module.unRegistObserver(this);
            }
        });
        module.registObserver("changed", notify -> told.add("second"));

        module.notifyAction("changed", null, null);
        // Idling the main looper runs any notice posted there before the check.
        ShadowLooper.idleMainLooper();

        assertEquals("[first, second]", told.toString());
    }

    @Test
    public void aRefreshTokenErrorWithABlankBodyIsPassedOn() {
        // A gateway's error page with nothing in it; the module keeps its own "-1" answer.
        HTIFlightUploadApi.sharedInstance().callback("1",
                new SCHttpResponse("\n", "502 Bad Gateway", "https://files.example/api/auth/refresh-token"));
    }
}
