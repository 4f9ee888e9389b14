// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which can't be had here: registering fails
// (no push service), and the push receiver hands on the intents that carry a message or a notification result. The SDK's activity that opens the app from a notification: it hands the intent on to the launcher
// activity, keeping the clicked message's extras.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class XGPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                launch.putExtras(getIntent().getExtras());
            }
            startActivity(launch);
        }
        finish();
    }
}
