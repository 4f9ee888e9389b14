// Stand-in for NewbieGuide (com.app.hubert.guide), which the registry doesn't serve: a small working replacement. The entry point: NewbieGuide.with(activity) starts a guide.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
