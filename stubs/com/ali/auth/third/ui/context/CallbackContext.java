// Stand-in for the Alibaba Baichuan sign-in SDK (com.ali.auth), which can't be had here: no sign-in page is ever
// opened, so no activity result is the SDK's to handle.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    private CallbackContext() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
