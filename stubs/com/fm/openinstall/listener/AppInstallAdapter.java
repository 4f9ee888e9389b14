// Stand-in for the OpenInstall SDK (com.fm.openinstall), which can't be had here: there is no install or
// wake-up data, so the listeners get empty AppData. Told the install data.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
