/*
 * Forwards broadcasts carrying one fixed action to the owning host, passing along the intent's
 * source id, sender key and data extras, but only when the host's sourceIds contain that source
 * id; all other broadcasts are ignored.
 */
package com.alibaba.sdk.android.feedback.xblink.events.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class H5NotifyReceiver extends BroadcastReceiver{

    final H5NotifyHost owner;

    H5NotifyReceiver(H5NotifyHost owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Extras are read before the action is checked, and any missing extra comes back as null.
        String sourceId = intent.getStringExtra("sourceId");
        String data = intent.getStringExtra("data");
        String fromNativeKey = intent.getStringExtra("fromId");

        if ("com.alibaba.mobileim.ui.windvane.h5notify".equals(intent.getAction())) {
            if (owner.sourceIds.contains(sourceId)) {
                owner.handleNotify(sourceId, fromNativeKey, data);
            }
        }
    }
}
