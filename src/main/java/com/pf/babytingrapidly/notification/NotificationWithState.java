/*
 * Pairs a built notification with whether it uses the plain builder layout (STATE_SYSTERM) or a
 * custom layout (STATE_CUSTOM).
 */
package com.pf.babytingrapidly.notification;

import android.app.Notification;

public class NotificationWithState {
	public static final int STATE_SYSTERM = 0;
	
	public static final int STATE_CUSTOM = 1;

	public Notification mNotification;
	
	public int mState = 0;
	
	public NotificationWithState(Notification iNotification, int iState) {
		mNotification = iNotification;
		
		mState = iState;
	}
}
