package unnamed;

import android.content.Context;
import android.os.Bundle;

import huawei.w3.selsavan.itravel.rn.StartDataManager;

/**
 * Records a push message's web page jump.
 */
public class PushJumpHelper {
    public void openUrl(Context context, PushData pushData, String url) {
        Bundle data = new Bundle();
        data.putString("EXTRA_BD_TITLE", pushData.getString("title"));
        data.putString("EXTRA_BD_URL", url);
        data.putString("EXTRA_ACTION", "apppush");
        StartDataManager.instance.putData(context, "ACTION_JUMP_BD", data);
    }
}
