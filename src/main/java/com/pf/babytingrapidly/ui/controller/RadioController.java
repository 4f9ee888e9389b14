/*
 * Keeps one shared controller that connects to the audio service and, while the radio client is
 * playing a LiveRadio item, keeps calling requestListenCount on the live radio data. init asks
 * AudioService for a client wrapper. The wrapper arrives later through
 * RadioListener.onClientConnect and is stored in mWrapper, which every getter and the handler
 * read. init also posts message 1 to LoopHandler, and each pass schedules the next one 30 or 10
 * minutes later. release stops that loop, stops the radio client and passes the stored future to
 * AudioService.liveService. Program lookups return null until initWithMainListID has run.
 */
package com.pf.babytingrapidly.ui.controller;

import android.os.Handler;
import android.os.Message;

import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.utils.KPLog;

public class RadioController
{

	/** static variable */
	private static RadioController instance = null;

	/** family variable */
	private RadioListener mListener = new RadioListener();
	/**
	 * Stays null until onClientConnect runs, so every reader checks it first.
	 */
	private AudioService.ClientWraper mWrapper = null;
	/**
	 * Kept so that release can give the same future back to AudioService.liveService.
	 */
	private AudioService.ConnectionFuture mFuture = null;
	/**
	 * init replaces this with a new instance, and release clears pending messages only on
	 * whichever instance is current at that time.
	 */
	private LoopHandler mHandler = new LoopHandler();

	/**
	 * Set once by initWithMainListID; getMainListID and getCurrentLiveRadioProgram fall back to -1
	 * or null while it is unset.
	 */
	private BabyLiveRadioDatas mLiveRadioList = null;

	public static RadioController getInstance()
	{
		if (instance == null)
			instance = new RadioController();
		return instance;
	}

	private RadioController()
	{
	}

	public void init(BabyTingActivity aActivity)
	{
		// Returns at once with a future; the wrapper itself is delivered later to
		// mListener.onClientConnect.
		mFuture = AudioService.requestClientWraper(aActivity, mListener);
		mHandler = new LoopHandler();
		// Starts the loop at once; if the wrapper has not connected yet, this first pass reaches
		// mFail and retries after 10 minutes.
		mHandler.obtainMessage(1).sendToTarget();
	}

	public void release(BabyTingActivity aActivity)
	{
		// Dropping the pending message 1 ends the 30/10 minute loop, because each pass only
		// schedules its successor.
		mHandler.removeCallbacksAndMessages(null);
		if (mWrapper != null)
		{
			// 5: live radio client
			AudioClient iClient = mWrapper.getClient(AudioClient.CLIENT_KEY_RADIO);
			if (iClient != null && iClient.isPlaying())
			{
				iClient.stop(false);
			}
		}
		if (mFuture != null)
			AudioService.liveService(aActivity, mFuture);
	}

	public AudioService.ClientWraper getClientWraper()
	{
		return mWrapper;
	}

	public AudioClient getClient()
	{
		if (mWrapper != null)
			return mWrapper.getClient(AudioClient.CLIENT_KEY_RADIO);
		else
			return null;
	}

	public BabyLiveRadioDatas getLiveRadioDatas()
	{
		return mLiveRadioList;
	}

	public void initWithMainListID(long aMainListID)
	{
		// Only the first call takes effect; a later call with a different ID is ignored.
		if (mLiveRadioList == null)
		{
			mLiveRadioList = new BabyLiveRadioDatas(aMainListID);
		}
	}

	public long getMainListID()
	{
		if (mLiveRadioList == null)
			return -1;
		else
			return mLiveRadioList.getMainListID();
	}

	public LiveRadio.LiveRadioProgram getCurrentLiveRadioProgram()
	{
		if (mWrapper == null)
			return null;
		if (mLiveRadioList == null)
			return null;

		// getLiveRadio null-checks the client for type 5, and the cast assumes its current item
		// is a LiveRadio.
		LiveRadio iRadio = getLiveRadio();
		if (iRadio != null)
		{
			// Finds the program by the radioId of the item the radio client is currently holding.
			return mLiveRadioList.getCurPrograme(iRadio.radioId);
		}
		return null;
	}

	public LiveRadio getLiveRadio()
	{
		if (mWrapper != null && mWrapper.getClient(AudioClient.CLIENT_KEY_RADIO) != null)
			return (LiveRadio) mWrapper.getClient(AudioClient.CLIENT_KEY_RADIO).getCurItem();
		else
			return null;
	}

	private class RadioListener implements AudioServiceListener
	{
		@Override
		public void onClientDisconnect()
		{

		}

		@Override
		public void onClientConnect(AudioService.ClientWraper aService)
		{
			mWrapper = aService;
			KPLog.i("Randy", "RadioListener:" + mWrapper);
		}
	}

	private class LoopHandler extends Handler
	{
		/**
		 * 30 * 60 * 1000 = 1,800,000 ms and 10 * 60 * 1000 = 600,000 ms, the two delays used when
		 * rescheduling.
		 */
		private final int TIME_30_MINUTE = 30 * 60 * 1000;
		private final int TIME_10_MINUTE = 10 * 60 * 1000;
		/**
		 * Both runnables are created once and reused on every pass; each one only re-posts message
		 * 1.
		 */
		private SendClass mSucess, mFail;

		private class SendClass implements Runnable
		{
			private int mDelayTime = TIME_30_MINUTE;

			public SendClass(int aTime)
			{
				mDelayTime = aTime;
			}

			@Override
			public void run()
			{
				// Re-posts message 1 after the delay, which keeps the loop going until release
				// removes it.
				LoopHandler.this.sendEmptyMessageDelayed(1, mDelayTime);
			}
		}

		private LoopHandler()
		{
			mSucess = new SendClass(TIME_30_MINUTE);
			mFail = new SendClass(TIME_10_MINUTE);
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				if (mWrapper != null)
				{
					AudioClient iClient = mWrapper.getClient(AudioClient.CLIENT_KEY_RADIO);
					if (iClient != null)
					{
						PlayItem iItem = iClient.getCurItem();
						// The instanceof test already excludes null. mLiveRadioList must also be
						// set, or the pass falls through to the 10 minute retry.
						if (iItem != null && iItem instanceof LiveRadio && mLiveRadioList != null)
						{
							mLiveRadioList.requestListenCount(mSucess, mFail, ((LiveRadio) iItem).radioId);
							// Returning skips mFail here, so the next pass depends on
							// requestListenCount running one of the two runnables it was given.
							return;
						}
					}
				}
				// Reached when the wrapper, client, LiveRadio item or radio data is missing; it
				// retries after 600,000 ms.
				mFail.run();
			}
		}
	}
}
