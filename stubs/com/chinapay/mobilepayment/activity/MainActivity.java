// Stand-in for the ChinaPay (UnionPay) payment plug-in's screen: there is no payment service here,
// so it closes at once, unpaid (RESULT_CANCELED).
package com.chinapay.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
