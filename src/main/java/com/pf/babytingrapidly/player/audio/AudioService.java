/*
 * Bound Android service that owns one audio client per channel type and tracks which one has
 * focus. Callers bind through requestClientWraper and receive a ClientWraper binder in their
 * listener's onClientConnect. They then switch channels with useClient and switch back with
 * unuseClient, and liveService unbinds them. The client map, the focus client and the previous
 * client are shared state, guarded mainly by synchronizing on mClients. While the service exists
 * it holds a Wi-Fi lock and pauses playing clients during phone calls, restarting the paused one
 * when the call ends.
 */
package com.pf.babytingrapidly.player.audio;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pf.babytingrapidly.notification.NotifyPlayController;
import com.pf.babytingrapidly.player.audio.android.AudioClientMediaPlayer;
import com.pf.babytingrapidly.player.audio.pcmmix.MixPlayerClient;
import com.pf.babytingrapidly.player.audio.radio.RadioClient;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AudioService extends Service
{
    /**
     * Holds the ServiceConnection created for one bind request; the same instance must be passed
     * to liveService so that the identical connection object is unbound.
     */
    public static class ConnectionFuture
    {
        private AudioServiceListener    mParamListener  = null ;
        private ServiceConnection       mConnection     = null ;

        public ConnectionFuture(AudioServiceListener aParamListener)
        {
            mParamListener = aParamListener ;

            mConnection = new ServiceConnection()
            {
                @Override
                public void onServiceDisconnected(ComponentName name)
                {
                    KPLog.i("Randy", "bindService " + this +
                            " onServiceDisconnected ComponentName:" + name) ;
                    if (mParamListener != null)
                    {
                        mParamListener.onClientDisconnect() ;
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service)
                {
                    KPLog.i("Randy", "bindService " + this +
                            " onServiceConnected ComponentName:" + name) ;
                    ClientWraper iWraper = (ClientWraper)service ;
                    // Forwards the binder only when a listener exists and the binder is a
                    // ClientWraper, which is what onBind returns.
                    if (mParamListener !=null && service !=null &&
                            service instanceof ClientWraper)
                    {
                        mParamListener.onClientConnect(iWraper) ;
                    }
                }
            } ;
        }
    }

    /**
     * Binds the caller's context to this service, creating the service if needed, and returns the
     * handle to pass to liveService later. Returns null when either argument is null or when
     * bindService throws; the failure is logged. Being static synchronized, bind and unbind
     * requests run one at a time on the class monitor.
     */
    public static final synchronized ConnectionFuture
            requestClientWraper(Context aContext, AudioServiceListener aListener)
    {
        if (aContext ==null || aListener==null)
        {
            return null ;
        }
        try
        {
            ConnectionFuture iFuture = new ConnectionFuture(aListener) ;
            aContext.bindService(new Intent(aContext, AudioService.class),
                    iFuture.mConnection, BIND_AUTO_CREATE) ;
            return iFuture ;
        }
        catch (Exception e)
        {
            KPLog.w(e) ;
        }
        catch (Error e)
        {
            KPLog.e(e) ;
        }
        return null ;
    }

    /**
     * Unbinds the connection held by aFuture and does nothing for null arguments. An exception
     * from unbindService, such as the one for a connection that is not bound, is logged rather
     * than thrown.
     */
    public static final synchronized void liveService(Context aContext, ConnectionFuture aFuture)
    {
        if (aContext ==null || aFuture ==null)
        {
            return ;
        }
        try
        {
            aContext.unbindService(aFuture.mConnection) ;
        }
        catch (Exception e)
        {
            KPLog.w(e) ;
        }
        catch (Error e)
        {
            KPLog.e(e) ;
        }
    }

    /**
     * Binder handed to bound callers. As an inner class, each instance reads and changes this
     * service's shared client map, focus client and previous client, so every wrapper returned by
     * onBind sees the same state.
     */
    public class ClientWraper extends Binder
    {
        public NotifyPlayController getNotifyController()
        {
            return mNotifyController ;
        }

        public AudioClient getFocusClient()
        {
            synchronized (mClients)
            {
                return mFocusClient ;
            }
        }

        /**
         * True only when a focus client exists and its type equals aAudioType.
         */
        public boolean isFocus(int aAudioType)
        {
            synchronized (mClients)
            {

                if(mFocusClient != null)
                {
                    return mFocusClient.getType() == aAudioType ;
                }
                else
                {
                    return false ;
                }
            }
        }

        public void pauseFocus()
        {
            if (mFocusClient != null)
            {
                mFocusClient.pause() ;
            }
        }

        /**
         * 设置焦点频道
         */
        public void useClient(int aClientKey, boolean isStop)
        {
            synchronized (mClients)
            {
                // Asking for the key that already has focus changes nothing, so repeated calls
                // keep the saved previous client intact.
                if (mFocusClient != null && mFocusClient.getType() == aClientKey)
                {
                    return ;
                }

                if (mFocusClient != null)
                {
                    if (isStop)
                    {
                        mFocusClient.stop(false) ;
                    }
                    else
                    {
                        mFocusClient.pause() ;
                    }
                }

                // The old focus, already stopped or paused per isStop, becomes the previous
                // client, and the client for the key, created on first use, takes focus. Example:
                // with STORY in focus, useClient(CLIENT_KEY_RADIO, false) pauses STORY, sets
                // previous to STORY and focus to RADIO. With CLIENT_KEY_EMPTY the focus becomes
                // null.
                mPreClient = mFocusClient ;
                mFocusClient = getClient(aClientKey) ;
            }
        }

        /**
         * Undoes one useClient by restoring the previous client as focus. The current focus is
         * stopped first, and the restored client is not started here. Continuing the example,
         * RADIO is stopped, focus returns to STORY and previous is cleared, so a second call does
         * nothing.
         */
        public void unuseClient()
        {
            synchronized (mClients)
            {
                // There is nothing to restore when no previous client exists or when it has the
                // same type as the focus.
                if (mPreClient == null ||
                        (mFocusClient != null && mPreClient.getType() == mFocusClient.getType()))
                {
                    return ;
                }

                if (mFocusClient != null)
                {
                    mFocusClient.stop(false) ;
                }

                mFocusClient = mPreClient ;
                mPreClient = null ;
            }
        }

        public AudioClient getPreClient()
        {
            synchronized (mClients)
            {
                return mPreClient ;
            }
        }

        /**
         * Returns the single cached client for a key, creating it on first request;
         * CLIENT_KEY_EMPTY and keys not handled by the switch yield null.
         */
        public AudioClient getClient(int aKey)
        {
            synchronized (mClients)
            {
                if (AudioClient.CLIENT_KEY_EMPTY == aKey)// 没有对应的空频道
                {
                    return null ;
                }

                AudioClient iClient = mClients.get(aKey) ;
                if (iClient == null)
                {
                    switch (aKey)
                    {
                        // These four keys each get their own AudioClientMediaPlayer instance,
                        // stored under and typed with the requested key.
                        case AudioClient.CLIENT_KEY_STORY:;
                        case AudioClient.CLIENT_KEY_COURSE:;
                        case AudioClient.CLIENT_KEY_BABYSHOW:;
                        case AudioClient.CLIENT_KEY_TRYLISTEN:
                        {
                            mClients.put(aKey, iClient = new AudioClientMediaPlayer()) ;
                            iClient.setType(aKey) ;
                        }break ;

                        case AudioClient.CLIENT_KEY_MIXPCM:
                        {
                            mClients.put(AudioClient.CLIENT_KEY_MIXPCM, iClient = new MixPlayerClient()) ;
                            iClient.setType(AudioClient.CLIENT_KEY_MIXPCM) ;
                        }break ;

                        case AudioClient.CLIENT_KEY_RADIO:
                        {
                            mClients.put(AudioClient.CLIENT_KEY_RADIO, iClient = new RadioClient()) ;
                            iClient.setType(AudioClient.CLIENT_KEY_RADIO) ;
                        }break ;

                        default:{}break ;
                    }
                }

                // STORY and RADIO clients get the SmartBarController's public listener set again
                // on every lookup, not only at creation.
                if (AudioClient.CLIENT_KEY_STORY == aKey
                        || AudioClient.CLIENT_KEY_RADIO == aKey)
                {
                    iClient.setSmartBarListener(
                            SmartBarController.getInstance().getPublicListener()) ;
                }

                return iClient ;
            }
        }
    }

    /**
     * One client per key, filled lazily by getClient; the map also serves as the lock for focus
     * changes and call handling.
     */
    private HashMap<Integer, AudioClient> mClients = new HashMap<Integer, AudioClient>() ;
    /**
     * The focus client that useClient replaced, kept so unuseClient can restore it; it is null
     * when there is nothing to restore.
     */
    private AudioClient mPreClient = null ;
    private AudioClient mFocusClient = null ;

    private final NotifyPlayController mNotifyController = new NotifyPlayController(this) ;

    private WifiManager.WifiLock mWifiLock = null ;// 创建一个WifiLock

    private PowerManager.WakeLock mWakeLock = null ;//创建一个唤醒锁

    @Override
    public synchronized IBinder onBind(Intent intent)
    {
        // Each bind gets a new wrapper, but all wrappers act on this one service's fields.
        return new ClientWraper() ;
    }

    @Override
    public void onCreate()
    {
        super.onCreate() ;
        // Registers for call-state changes on every telephony manager PhoneStatusTools can reach,
        // so playback pauses during calls.
        PhoneStatusTools.listen(this, new PhoneCallListener(),
                PhoneStateListener.LISTEN_CALL_STATE) ;

        // 获取一个WifiManager
        WifiManager iWifiManager = (WifiManager)
                getApplicationContext().getSystemService(WIFI_SERVICE) ;

        // 初始化wifi锁
        mWifiLock = iWifiManager
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "BabytingWifiLock") ;
        // The Wi-Fi lock is held from creation until onDestroy, so Wi-Fi stays in full mode while
        // the service lives.
        mWifiLock.acquire() ;
    }
    @Override
    public void onDestroy()
    {
        // Each lock is released only if held and is then nulled, so it cannot be released twice.
        if(mWifiLock != null)
        {
            mWifiLock.release();
            mWifiLock = null ;
        }

        if(mWakeLock != null)
        {
            mWakeLock.release();
            mWakeLock = null ;
        }

        super.onDestroy() ;
    }

    public synchronized AudioClient getFocusClient()
    {
        return mFocusClient ;
    }

    /**
     * Pauses every playing client except the focus one, leaving the focus client untouched.
     */
    public void pauseAll()
    {
        Set<Map.Entry<Integer, AudioClient>> iEntrys = mClients.entrySet() ;
        for (Map.Entry<Integer, AudioClient> iEntry : iEntrys)
        {
            AudioClient iClient = iEntry.getValue() ;
            if (iClient.isPlaying() && iClient != mFocusClient)
            {
                iClient.pause() ;// 非焦点声音
            }
        }
    }

    /**
     * Pauses playback when a call rings or is answered and restarts it when the call ends. The
     * remembered client and flag persist across callbacks.
     */
    private class PhoneCallListener extends PhoneStateListener
    {
        private boolean     isPlayingBeforCall  = false ;      // 设置来电之前是否正在播放
        private AudioClient mTempClient         = null ;

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            synchronized (mClients)
            {
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_RINGING:;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    {
                        // Pauses every playing client; if several were playing, only the last one
                        // visited is remembered for restarting. A ringing-then-off-hook sequence
                        // runs this twice, and because the second pass finds nothing playing, the
                        // client remembered on ringing is kept.
                        Set<Map.Entry<Integer, AudioClient>> iSet = mClients.entrySet() ;
                        for (Map.Entry<Integer, AudioClient> iEntry : iSet)
                        {
                            AudioClient iClient = iEntry.getValue() ;
                            if (iClient == null)
                            {
                                continue ;
                            }

                            if (iClient.isPlaying())
                            {
                                isPlayingBeforCall = true ;
                                mTempClient = iClient ;
                                iClient.pause() ;
                            }
                        }
                    }break ;

                    case TelephonyManager.CALL_STATE_IDLE:
                    {
                        // Only a client paused by this listener is restarted, and the state is
                        // then cleared so a later idle callback does nothing.
                        if (mTempClient == null || !isPlayingBeforCall)
                        {
                            break ;
                        }

                        mTempClient.start() ;
                        isPlayingBeforCall = false ;
                        mTempClient = null ;
                    }break ;
                    default:{}break ;
                }
            }
        }
    }
}
