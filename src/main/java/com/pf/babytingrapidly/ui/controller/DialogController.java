/*
 * Shows queued Dialog and TDialog objects one at a time, in the order they were offered. Each show
 * call adds its dialog to a shared static queue, ignoring duplicates. When showing is allowed and
 * nothing is current, the head of the queue becomes currentDialog and is shown. A dismiss listener
 * attached on show clears currentDialog and pulls the next dialog. Until startShowDialog() opens
 * the gate, queued dialogs wait.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Dialog;
import android.content.DialogInterface;

import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 弹窗控制器
 *   按队列依次展示弹窗，策略是按照谁先调用showDialog()，谁就排在前面
 */
public class DialogController {

	private static List<Object> dialogQueue = new LinkedList<>();

	private static volatile Object currentDialog = null;

	private static volatile boolean canShowDialog = false;

	/**
	 * 显示dialog
	 *    加了同步过滤
	 * @param dialog
	 */
	public static void showDialog(Dialog dialog){
		_showDialog(dialog);
	}

	/**
	 * 显示TDialog的dialog
	 * @param dialog
	 */
	public static void showTDialog(TDialog dialog){
		_showDialog(dialog);
	}

	/**
	 * 显示TDialog的dialog，可以指定在队列中的位置
	 * @param dialog
	 * @param queueIndex
	 */
	public static void showTDialog(TDialog dialog,int queueIndex){
		// This does not check canShowDialog, so startShowDialog(TDialog) uses it to put a dialog
		// first and show it at once.
		if(dialog != null && !dialogQueue.contains(dialog)){
			dialogQueue.add(queueIndex,dialog);
		}
		if(currentDialog == null && dialogQueue.size() >0 ){
			currentDialog = dialogQueue.remove(0);
			_showDialog();
		}
	}

	private synchronized static void _showDialog(Object dialog){
		if(dialog != null && !dialogQueue.contains(dialog)){
			dialogQueue.add(dialog);
		}
		if(!canShowDialog){
			KPLog.e(">>>","现在还不能展示弹窗");
			return;
		}
		if(currentDialog == null && dialogQueue.size() >0 ){
			currentDialog = dialogQueue.remove(0);
			_showDialog();
		}
	}

	public synchronized static void startShowDialog(TDialog dialog){
		// With the gate closed and currentDialog cleared, only this dialog appears; the rest of
		// the queue waits for startShowDialog().
		canShowDialog = false;
		currentDialog = null;
		showTDialog(dialog,0);
	}

	public synchronized static void startShowDialog(){
		// Passing null adds nothing and only tries to show the head of the existing queue.
		canShowDialog = true;
		_showDialog(null);
	}

	private synchronized static void _showDialog(){
		if(currentDialog != null){
			try{
				if(currentDialog instanceof Dialog){
					final Dialog dialog = (Dialog)currentDialog;
					dialog.show();
					// The listener is set after show(); it advances only while its own dialog is
					// current.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							KPLog.e(">>>","dialog close");
							if(currentDialog == dialog){
								currentDialog = null;
								showDialog(null);
							}
						}
					});
				}else if(currentDialog instanceof TDialog){
					final TDialog tDialog = (TDialog)currentDialog;
					tDialog.show();
					// A listener already on the TDialog is kept and called first, so the caller's
					// own dismiss handling still runs.
					final DialogInterface.OnDismissListener innerListener = tDialog.getOnDismissListener();
					tDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							KPLog.e(">>>","TDialog close");
							if(innerListener != null){
								innerListener.onDismiss(dialog);
							}
							if(currentDialog == tDialog){
								currentDialog = null;
								showDialog(null);
							}
						}
					});
				}
			}catch (Exception e){
				e.printStackTrace();
				// If showing fails, the dialog is dropped and the next one is tried.
				currentDialog = null;
				showDialog(null);
			}
		}
	}

	/**
	 * 获取当前展示的弹窗对象
	 * @return
	 */
	public static Object getCurrentDialog(){
		return currentDialog;
	}

	public static void dismissCurrentDialog(){
		if(currentDialog != null){
			if(currentDialog instanceof Dialog){
				Dialog dialog = (Dialog)currentDialog;
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}else if(currentDialog instanceof TDialog){
				TDialog tDialog = (TDialog)currentDialog;
				tDialog.dismiss();
			}
			// Clears and advances immediately; a dismiss listener firing later does nothing,
			// because it only advances while its own dialog is still current.
			currentDialog = null;
			showDialog(null);
		}
	}

}
