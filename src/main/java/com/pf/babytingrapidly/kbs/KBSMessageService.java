/*
 * Bound service that lets a client close the book screen. The client sends a Message whose what
 * equals MSG_SUM through the Messenger returned by onBind, and the handler finishes the current
 * KBSActivity if one exists. Every message, whatever its code, is then passed to the base Handler.
 */
package com.pf.babytingrapidly.kbs;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.pf.babytingrapidly.utils.KPLog;

public class KBSMessageService extends Service {
    private static final int MSG_SUM = 0x110;
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private Messenger mMessenger = new Messenger(new Handler(){
        @Override
        public void handleMessage(Message msgfromClient) {
            Message.obtain(msgfromClient);
            switch(msgfromClient.what){
                case MSG_SUM:
                    KPLog.i("KBSMessageService", "收到主进程的消息");
                    if (KBSActivity.getInstance() != null) {
                        KBSActivity.getInstance().finish();
                    }
                    break;
            }
            super.handleMessage(msgfromClient);
        }
    });
}
