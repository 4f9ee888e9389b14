package com.alibaba.sdk.android.feedback.xblink.events.receiver;

import android.content.Context;
import android.content.IntentFilter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Owner of an {@link H5NotifyReceiver}: keeps the source ids it listens for, registers the receiver
 * for the h5notify broadcast and hands each matching notification to its listener.
 */
public class H5NotifyHost {

    public static final String ACTION_H5_NOTIFY = "com.alibaba.mobileim.ui.windvane.h5notify";

    /** Receives the notifications of the registered source ids */
    public interface Listener {
        void onNotify(String sourceId, String fromId, String data);
    }

    /**
     * Package-visible so the receiver can test incoming ids. Adds and removes can run while it
     * reads the set, without a lock, and a repeated id is stored once.
     */
    final Set<String> sourceIds = new CopyOnWriteArraySet<String>();

    private final Listener listener;
    private H5NotifyReceiver receiver;

    public H5NotifyHost(Listener listener) {
        this.listener = listener;
    }

    public void addSourceId(String sourceId) {
        // A null id is dropped here. The set itself would accept null.
        if (sourceId != null) {
            sourceIds.add(sourceId);
        }
    }

    public void removeSourceId(String sourceId) {
        sourceIds.remove(sourceId);
    }

    /**
     * Registers only once per host, however often this is called.
     */
    public synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new H5NotifyReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ACTION_H5_NOTIFY));
        }
    }

    /**
     * Does nothing unless registered, so a second call never reaches unregisterReceiver, which
     * throws for a receiver that is not registered.
     */
    public synchronized void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    void handleNotify(String sourceId, String fromId, String data) {
        // The listener may be null. Notifications are then dropped.
        if (listener != null) {
            listener.onNotify(sourceId, fromId, data);
        }
    }
}
