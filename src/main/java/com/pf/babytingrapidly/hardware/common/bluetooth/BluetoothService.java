/*
 * Singleton that owns the Bluetooth link to the device and relays traffic between it and the app.
 * connect() builds a BluetoothManager once, passing this object as the data callback and the
 * shared Sender, and close() and destroy() tear it down. Incoming bytes are parsed into
 * BaseProtocol messages. Volume-button messages and type 145 messages are handled here; every
 * other message, like every state change, is posted to the main thread and given to each
 * registered BluetoothObserver. Outgoing messages go to the Sender queue only while its socket
 * reports connected.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.hardware.common.bluetooth.net.IProtocolDataWrapper;
import com.pf.babytingrapidly.hardware.common.parser.Parser;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.ButtonProtocol;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothService  implements IProtocolDataWrapper {


    /**
     * Created lazily by getBluetoothService and set back to null by destroy, so the next call
     * builds a fresh service.
     */
    private static BluetoothService instance;

    //当前的蓝牙观察者
    private CopyOnWriteArrayList<BluetoothObserver> boList = new CopyOnWriteArrayList<BluetoothObserver>();

    /**
     * Built on the first connect() and reused after close(), which only cancels it; destroy()
     * releases it.
     */
    private BluetoothManager manager = null;

    private Sender sender = null;

    /**
     * Reads the music stream maximum once. MAX_GAME_VOLUME is 70% with integer division: a maximum
     * of 15 gives 105 / 10 = 10.
     */
    private BluetoothService() {
        context = BabyTingApplication.APPLICATION;
        sender = new Sender();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        MAX_AUDIO_VOLUME = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        MAX_GAME_VOLUME = (MAX_AUDIO_VOLUME * 7) / 10;
    }

    public static boolean isInit() {
        return instance != null;
    }

    public static BluetoothService getBluetoothService() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }


    private Context context = null;

    private AudioManager mAudioManager = null;

    private int MAX_AUDIO_VOLUME = 0;

    public final int MAX_GAME_VOLUME;

    /**
     * Bound to the main looper so observer callbacks run on the UI thread, whichever thread
     * delivers data or state.
     */
    private Handler handler = new Handler(BabyTingApplication.APPLICATION.getMainLooper());

    /**
     * volatile so a write from connect() or close() is visible to readers on other threads without
     * locking.
     */
    private volatile boolean isClose = false;

    /**
     * True means volume keys use system step adjustment with the volume UI, up to the full
     * maximum. False means the volume is set directly one step at a time, capped at
     * MAX_GAME_VOLUME.
     */
    private boolean isAdjuest = true;


    public void connect() {
        isClose = false;
        if (manager == null) {
            manager = new BluetoothManager(context, this, sender);
        }
        manager.openAndConn();
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * 关闭
     */
    void close() {
        // Marks the service closed, empties the outgoing queue and closes the socket through
        // sender.clear(), and cancels the manager. Observers then receive BT_CONN_COS, and the
        // service can be opened again with connect().
        isClose = true;
        sender.clear();

        if (manager != null) {
            manager.cancel();
        }
        updateBTState(BluetoothState.BT_CONN_COS);
    }

    public void discovery() {
        if (manager != null) {
            manager.discovery();
        }
    }

    /**
     * 注销
     */
    public void destroy() {
        // Calling close() first lets observers get BT_CONN_COS while the sender still exists.
        // After that, the worker thread is stopped and every reference is dropped. sendMsg and
        // isConnected tolerate the null sender.
        close();
        sender.close();
        if (manager != null) {
            manager.close();
        }
        manager = null;
        sender = null;
        instance = null;
    }

    void updateBTState(final BluetoothState state, Object... objs) {
        // Posting means states reach observers later, on the main thread, in the order they were
        // posted; objs travels inside the runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Iterator<BluetoothObserver> iter = boList.iterator();
                while (iter.hasNext()) {
                    iter.next().onBluetoothState(state, objs);
                }
            }
        });
    }

    /**
     * 添加一监听
     */
    public void addObserver(final BluetoothObserver observer) {
        boList.add(observer);
    }

    /**
     * 删除一个监听
     */
    public void removeObserver(final BluetoothObserver observer) {
        boList.remove(observer);
    }

    @Override
    public int getDatalen(byte[] b, int len) {
        // Any exception from Parser.parseLen is turned into a length of 0 instead of reaching the
        // caller.
        int datalen = 0;
        try {
            datalen = Parser.parseLen(b, len);
        } catch (Exception e) {
            datalen = 0;
        }
        return datalen;
    }

    @Override
    public void onReceiveData(byte[] b, int off, int len) {
        try {
            // Parses one message from b[off, off + len). Intercepted messages are consumed and
            // never reach observers. Parse failures are printed and the data is dropped.
            final BaseProtocol msg = Parser.parse(b, off, len);
            if (msg != null) {
                if (isIntercept(msg)) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<BluetoothObserver> iter = boList.iterator();
                        while (iter.hasNext()) {
                            iter.next().onReceiveMsg(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefVolume() {
        // Only lowers the volume. With a cap of 10, volume 12 becomes 10, while volume 8 stays at
        // 8.
        final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume > MAX_GAME_VOLUME) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MAX_GAME_VOLUME, 0);
        }
    }

    public void volumeReduce() {
        final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // At volume 0 nothing happens in either mode.
        if (volume > 0) {
            if (isAdjuest) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume - 1, 0);
            }
        }
    }

    public void volumeRaise() {
        // The ceiling depends on the mode. With a game cap of 10 and isAdjuest false, volume 10 is
        // left alone and volume 9 is set to 10.
        final int maxVoume = isAdjuest ? MAX_AUDIO_VOLUME : MAX_GAME_VOLUME;
        final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume < maxVoume) {
            if (isAdjuest) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
            }
        }
    }

    public void setAdjuest(boolean isAdjuest) {
        this.isAdjuest = isAdjuest;
        // Leaving adjust mode clamps the current volume to the game cap at once, not on the next
        // key press.
        if (!this.isAdjuest) {
            setDefVolume();
        }
    }

    private boolean isIntercept(BaseProtocol msg) {
        // A type 138 message is a volume button: id 22 raises, id 12 lowers, any other id does
        // nothing, and all of them are consumed. The outer checks use the full maximum;
        // volumeRaise then applies its own mode-dependent cap.
        if (msg.type == 138) {
            // Relies on the parser returning a ButtonProtocol for type 138; otherwise the
            // ClassCastException is caught and printed by both callers.
            ButtonProtocol b = (ButtonProtocol) msg;
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < MAX_AUDIO_VOLUME && b.id == 22) {
                volumeRaise();
            } else if (volume > 0 && b.id == 12) {
                volumeReduce();
            }
            return true;
        } else if (msg.type == 145) {
            // Only value 0 triggers the A2DP connection, but every type 145 message is consumed.
            if (msg.value == 0) {
                manager.connA2dp();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceiveData(final byte[] b) {
        try {
            // Same parse, intercept and dispatch as the ranged overload, applied to the whole
            // array.
            final BaseProtocol msg = Parser.parse(b, 0, b.length);
            if (msg != null) {
                if (isIntercept(msg)) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<BluetoothObserver> iter = boList.iterator();
                        while (iter.hasNext()) {
                            iter.next().onReceiveMsg(msg);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveException(Exception exp) {
        // Reports the exception to observers as BT_CONN_ERROR; no teardown is done here.
        updateBTState(BluetoothState.BT_CONN_ERROR);
    }

    public void sendMsg(BaseProtocol msg) {
        // Messages sent while disconnected are silently dropped.
        if (sender != null && sender.isConned()) {
            sender.addSendQueue(msg);
        }
    }

    public boolean isConnected() {
        return sender != null && sender.isConned();
    }
}
