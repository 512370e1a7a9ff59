package huawei.w3.selsavan.itravel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity through the app's
 * Application (with the extras the setting "itravel.extras" gives as "key=value;key=value", as a
 * push would, and the link of "itravel.link" as its data, as a link would), prints what the screen
 * shows and every screen it starts, then clicks the texts given in the setting "itravel.clicks"
 * (separated by "|"; "swipe" turns a pager's page, "link:TEXT" taps a link in a text, "js:APPID NAME
 * PARAM" calls a web page's bridge as its JS would) one by one,
 * printing each screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The backend stand-in, on a free port of 127.0.0.1 unless "itravel.server" names a server. */
    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        if (System.getProperty("itravel.server") == null) {
            BackendServer.start(0);
        }
    }

    /**
     * Prints the screen, then every screen it started, in order, each with the screens it started
     * in turn; another app's screen is named, not started. The last screen started is where the
     * run goes on.
     */
    private static Screen show(Screen screen) {
        System.out.println("SCREEN " + screen.describe());
        for (Intent intent : screen.started()) {
            Intent own = Screen.own(intent);
            if (own == null) {
                System.out.println("OTHER APP " + (intent.getComponent() != null ? intent.getComponent().flattenToShortString()
                        : intent.getAction() + " " + intent.getDataString()));
            } else {
                screen = show(Screen.start(own));
            }
        }
        return screen;
    }

    @Test
    public void start() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (String extra : System.getProperty("itravel.extras", "").split(";")) {
            if (extra.contains("=")) {
                launch.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        String link = System.getProperty("itravel.link");
        if (link != null) {
            launch.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link));
        }
        Screen screen = show(Screen.start(launch));
        String clicks = System.getProperty("itravel.clicks", "");
        for (String text : clicks.split("\\|")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println("CLICK  " + text);
            if (text.equals("swipe")) {
                screen.swipe();
            } else if (text.startsWith("link:")) {
                screen.clickLink(text.substring("link:".length()));
            } else if (text.startsWith("js:")) {
                // The web page's JS calls the app's bridge: "js:APPID NAME PARAM".
                String[] call = text.substring("js:".length()).split(" ", 3);
                WebviewActivity page = (WebviewActivity) screen.activity;
                ((WebviewActivity.Bridge) shadowOf(page.webView).getJavascriptInterface(WebviewActivity.JS_BRIDGE))
                        .invoke(call[0], call[1], call.length > 2 ? call[2] : "");
                for (int i = 0; i < 8; i++) {
                    Screen.settle();
                }
                System.out.println("PAGE JS " + shadowOf(page.webView).getLastEvaluatedJavascript());
            } else {
                screen.click(text);
            }
            screen = show(screen);
        }
        if (BackendServer.get() != null) {
            System.out.println("SERVER " + BackendServer.get().requests);
        }
    }
}
