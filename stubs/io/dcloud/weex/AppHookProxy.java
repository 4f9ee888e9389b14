// Stand-in for the uni-app (DCloud) runtime (io.dcloud), which can't be had here: no app bundle is run; its entry
// activity shows an empty content frame. The hook a host registers to run at application start.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {

    void onCreate(Application application);
}
