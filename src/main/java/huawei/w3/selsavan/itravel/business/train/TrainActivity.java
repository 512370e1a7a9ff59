package huawei.w3.selsavan.itravel.business.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The React Native host screen: it opens a module's page (module, initial route, properties).
 */
public class TrainActivity extends Activity {
    public static final String EXTRA_MODULE = "moduleName";
    public static final String EXTRA_ROUTE = "initialRouteName";

    /** The JS modules the app opens by name. */
    public static final class Module {
        private Module() {
        }

        public static String loginModule() {
            return "login";
        }
    }

    public static void actionLaunch(Activity activity, String module, String route, Bundle props) {
        Bundle bundle = props == null ? new Bundle() : new Bundle(props);
        bundle.putString(EXTRA_MODULE, module);
        bundle.putString(EXTRA_ROUTE, route);
        actionLaunch(activity, bundle);
    }

    public static void actionLaunch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TrainActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_MODULE) + "/" + getIntent().getStringExtra(EXTRA_ROUTE));
        setContentView(text);
    }
}
