/*
 * Collects share targets through chained add calls. Each call appends a ShareDialog.Share_Type to
 * an ordered list and, when its arguments pass checks, stores a reflected ShareManager method and
 * its arguments under that type. A later share, shareAlbum or sharePublish call reads that state.
 * With exactly one type listed, it invokes the stored method at once; otherwise it shows a
 * ShareDialog or ShareDialogPublish and invokes the method for whatever type the user clicks. At
 * invoke time the Activity goes first and, for every type except the QR code, an OnShareListener
 * that shows toasts goes last. When an event id is set, each share also sends a UmengReport event
 * labelled by type.
 */
package com.pf.babytingrapidly.share;

import android.app.Activity;
import android.text.TextUtils;

import com.pf.babytingrapidly.net.http.jce.bar.ReportTaskRequest;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.base.OnShareListener;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.ui.view.ShareDialog.Share_Type;
import com.pf.babytingrapidly.ui.view.ShareDialogPublish;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Nothing is cleared after a share call, so calling share again on the same instance repeats the
 * same targets, and further add calls extend them.
 */
public class ShareBuilder {

	public interface ShareSuccessListener {
		/**
		 * Receives the type the share went to; it is called from the OnShareListener built inside
		 * each share method.
		 */
		public void onShareSuccess(ShareDialog.Share_Type share_type);
	}

	/**
	 * The receiver of every reflective invoke below; the stored Method objects belong to this
	 * class.
	 */
	private ShareManager mShareManager = ShareManager.getInstance();
	/**
	 * Keeps list order, with one entry per add call even when that call's checks fail, and keeps
	 * duplicates. Its size, not the map's, decides between a direct share and the dialog, so two
	 * add calls for the same target still open a dialog.
	 */
	private ArrayList<ShareDialog.Share_Type> mShareTypes = new ArrayList<>();
	// Per share type: the ShareManager method and its arguments, without the leading Activity and trailing listener
	private HashMap<ShareDialog.Share_Type, HashMap<String, Object>> mShareInfos = new HashMap<>();
	/**
	 * Title and message are applied only in the dialog path, and only when non-empty.
	 */
	private CharSequence mShareDialogTitle = null;
	private CharSequence mShareDialogMessage = null;
	/**
	 * The event id for UmengReport; the empty default means no event is sent. It must not be null,
	 * because the share methods call equals on it.
	 */
	private String mUmeng = "";
	private ShareSuccessListener mShareSuccessListener;

	/**
	 * Chainable, but the value matters only when more or fewer than one type is listed and a
	 * dialog is shown.
	 */
	public ShareBuilder setShareDialogTitle(CharSequence title) {
		mShareDialogTitle = title;
		return this;
	}

	public ShareBuilder setShareDialogMessage(CharSequence message) {
		mShareDialogMessage = message;
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot sit in an add chain.
	 */
	public void setUmeng(String umeng) {
		this.mUmeng = umeng;
	}

	/**
	 * The field is read when a callback fires, not when share runs, so a listener set after share
	 * but before the callback still receives it.
	 */
	public void setShareSuccessListener(ShareSuccessListener listener) {
		mShareSuccessListener = listener;
	}
	
	/**
	 * Delegates with a null picture, which the check in addTencentWeiboPicture allows.
	 */
	public ShareBuilder addTencentWeiboText(String text) {
		return addTencentWeiboPicture(text, null);
	}
	
	/**
	 * The type is listed even when text is empty, so it still appears in the dialog; only the
	 * stored info, and so the action, depends on the check.
	 */
	public ShareBuilder addTencentWeiboPicture(String text, String picture) {
		mShareTypes.add(ShareDialog.Share_Type.Share_Tencent);
		if (text != null && text.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				// getDeclaredMethod needs the exact parameter types. A mismatch throws
				// NoSuchMethodException, which the empty catch swallows, leaving the type listed
				// with no info.
				Method method = ShareManager.class.getDeclaredMethod("shareToTencentWeibo", Activity.class, String.class, String.class, OnShareListener.class);
				shareInfo.put("method", method);
				// Two stored values plus the Activity and listener added at share time give the
				// four arguments of this signature; picture may be null.
				shareInfo.put("params", new Object[] { text, picture });
				mShareInfos.put(ShareDialog.Share_Type.Share_Tencent, shareInfo);
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	public ShareBuilder addSinaWeiboText(String text) {
		return null;
	}
	
	public ShareBuilder addSinaWeiboPicture(String title, String text, String imageUri ,String targetUri) {
		return addQZonePictureWebpage(title, text, imageUri, targetUri);
	}
	
	public ShareBuilder addQZoneWebpage(String title, String targetUri) {
		// This passes an empty picture, so the QZone share goes without one.
		return addQZonePictureWebpage(title, "", "", targetUri);
	}

	/**
	 * Keeps the text and stores an empty picture, which the QZone check accepts.
	 */
	public ShareBuilder addQZoneWebpage(String title, String text, String targetUri) {
		return addQZonePictureWebpage(title, text, "", targetUri);
	}
	
	/**
	 * Unlike the two-argument addQZoneWebpage, text here becomes null rather than empty; both pass
	 * the check.
	 */
	public ShareBuilder addQZonePictureWebpage(String title, String picture, String targetUri) {
		return addQZonePictureWebpage(title, null, picture, targetUri);
	}
	
	public ShareBuilder addQZonePictureWebpage(String title, String text, String picture, String targetUri) {
		mShareTypes.add(ShareDialog.Share_Type.Share_QZone);
		// The picture may be null or empty (the share then has none); any other picture must start
		// with "http", or nothing is stored. The text may be null or empty.
		if (title != null && title.length() > 0 && (TextUtils.isEmpty(picture) || picture.startsWith("http")) && targetUri != null && targetUri.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				// Selects the overload taking an Activity, four Strings and an OnShareListener;
				// the four stored params fill the String slots in order.
				Method method = ShareManager.class.getDeclaredMethod("shareToQZone", Activity.class, String.class, String.class, String.class, String.class, OnShareListener.class);
				shareInfo.put("method", method);
				// Stored order is title, targetUri, text, picture, not this method's argument
				// order. Each position must match shareToQZone's String slots, since invoke maps
				// them by position only.
				shareInfo.put("params", new Object[] { title, targetUri, text, picture });
				mShareInfos.put(ShareDialog.Share_Type.Share_QZone, shareInfo);
				
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	/**
	 * The type is always listed; info is stored only for non-null, non-empty text.
	 */
	public ShareBuilder addSMSText(String text) {
		mShareTypes.add(ShareDialog.Share_Type.Share_Message);
		if (text != null && text.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareToSms", Activity.class, String.class, OnShareListener.class);
				shareInfo.put("method", method);
				shareInfo.put("params", new Object[] { text });
				mShareInfos.put(ShareDialog.Share_Type.Share_Message, shareInfo);
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	/**
	 * Has no argument check: the info is always stored, even for a null or empty targetUri.
	 */
	public ShareBuilder addQRCodeWebpage(String targetUri) {
		mShareTypes.add(ShareDialog.Share_Type.Share_TwoDimension_Code);
		HashMap<String, Object> shareInfo = new HashMap<>();
		try {
			// This signature has no OnShareListener, which is why every share method adds only the
			// Activity for this type and no QR share reaches mShareSuccessListener.
			Method method = ShareManager.class.getDeclaredMethod("shareTwoDimension", Activity.class, String.class);
			shareInfo.put("method", method);
			shareInfo.put("params", new Object[] { targetUri });
			mShareInfos.put(ShareDialog.Share_Type.Share_TwoDimension_Code, shareInfo);
		} catch (Exception e) {
		}
		return this;
	}
	
	/**
	 * Passes null text and picture; the QQ check does not require either.
	 */
	public ShareBuilder addQQWebpage(String title, String targetUri) {
		return addQQPictureWebpage(title, null, null, targetUri);
	}
	
	public ShareBuilder addQQWebpage(String title, String text, String targetUri) {
		return addQQPictureWebpage(title, text, null, targetUri);
	}
	
	public ShareBuilder addQQPictureWebpage(String title, String picture, String targetUri) {
		return addQQPictureWebpage(title, null, picture, targetUri);
	}
	
	public ShareBuilder addQQPictureWebpage(String title, String text, String picture, String targetUri) {
		mShareTypes.add(ShareDialog.Share_Type.Share_QQ);
		// Only title and targetUri are checked; text and picture may be null, as the shorter
		// overloads pass.
		if (title != null && title.length() > 0 && targetUri != null && targetUri.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareToQQ", Activity.class, Boolean.class, String.class, String.class, String.class, String.class, String.class, OnShareListener.class);
				shareInfo.put("method", method);
				// The leading false fills the Boolean slot right after the Activity; it autoboxes
				// to Boolean, as the declared type expects. Six stored values become eight at
				// invoke time, the Activity first and the listener last.
				shareInfo.put("params", new Object[] { false, title, picture, targetUri, text, "宝贝听听" });
				mShareInfos.put(ShareDialog.Share_Type.Share_QQ, shareInfo);
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	public ShareBuilder addQQAudioWebpage(String title, String audioUri, String targetUri) {
		return addQQPictureAudioWebpage(title, null, null, audioUri, targetUri);
	}
	
	public ShareBuilder addQQPictureAudioWebpage(String title, String picture, String audioUri, String targetUri) {
		return addQQPictureAudioWebpage(title, null, picture, audioUri, targetUri);
	}
	
	public ShareBuilder addQQPictureAudioWebpage(String title, String text, String picture, String audioUri, String targetUri) {
		// Uses the same Share_QQ key as addQQPictureWebpage. A second QQ add replaces the stored
		// info but appends another Share_QQ, so the list has two entries and the dialog path is
		// taken.
		mShareTypes.add(ShareDialog.Share_Type.Share_QQ);
		// audioUri is not checked here, unlike the Weixin audio variant, which requires it.
		if (title != null && title.length() > 0 && targetUri != null && targetUri.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareAudioToQQ", Activity.class, Boolean.class, String.class, String.class, String.class, String.class, String.class, String.class, OnShareListener.class);
				shareInfo.put("method", method);
				// Order is false, title, audioUri, picture, targetUri, text, then the fixed
				// string. That is seven values, matching the seven slots between the Activity and
				// the listener.
				shareInfo.put("params", new Object[] {false, title, audioUri, picture, targetUri, text, "宝贝听听" });
				mShareInfos.put(ShareDialog.Share_Type.Share_QQ, shareInfo);
			} catch (Exception e) {
			}
		}
		return this;
	}

	public ShareBuilder addWeixinPictureWebpage(String title, String picture, String targetUri, boolean isTimeline) {
		return addWeixinPictureWebpage(title, null, picture, targetUri, isTimeline);
	}
	
	public ShareBuilder addWeixinPictureWebpage(String title, String text, String picture, String targetUri, boolean isTimeline) {
		// isTimeline picks which of the two Weixin types is listed; both overloads of each Weixin
		// method follow this pattern.
		if (isTimeline) {
			mShareTypes.add(ShareDialog.Share_Type.Share_WxCircle);
		} else {
			mShareTypes.add(ShareDialog.Share_Type.Share_Weixin);
		}
		// Unlike QQ, a non-empty picture is required here; text alone may be null.
		if (title != null && title.length() > 0 && targetUri != null && targetUri.length() > 0 && picture != null && picture.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareWebPageToWeiXin", Activity.class, String.class, String.class, String.class, String.class, Boolean.class, OnShareListener.class);
				shareInfo.put("method", method);
				// isTimeline is both the map-key choice below and the final Boolean argument, so
				// the recorded type and the flag passed to shareWebPageToWeiXin always agree.
				shareInfo.put("params", new Object[] { title, text, targetUri, picture, isTimeline });
				if (isTimeline) {
					mShareInfos.put(ShareDialog.Share_Type.Share_WxCircle, shareInfo);
				} else {
					mShareInfos.put(ShareDialog.Share_Type.Share_Weixin, shareInfo);
				}
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	public ShareBuilder addWeixinPictureAudioWebpage(String title, String picture, String audioUri, String targetUri, boolean isTimeline) {
		return addWeixinPictureAudioWebpage(title, null, picture, audioUri, targetUri, isTimeline);
	}
	
	public ShareBuilder addWeixinPictureAudioWebpage(String title, String text, String picture, String audioUri, String targetUri, boolean isTimeline) {
		if (isTimeline) {
			mShareTypes.add(ShareDialog.Share_Type.Share_WxCircle);
		} else {
			mShareTypes.add(ShareDialog.Share_Type.Share_Weixin);
		}
		// All four of title, audioUri, picture and targetUri must be non-empty; only text may be
		// null.
		if (title != null && title.length() > 0 && audioUri != null && audioUri.length() > 0 && picture != null && picture.length() > 0 && targetUri != null && targetUri.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareAudioToWeixin", Activity.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, OnShareListener.class);
				shareInfo.put("method", method);
				// Stored order puts picture after targetUri, unlike this method's parameters. The
				// five values must line up with shareAudioToWeixin's five String slots followed by
				// the Boolean.
				shareInfo.put("params", new Object[] { title, text, audioUri, targetUri, picture, isTimeline });
				if (isTimeline) {
					mShareInfos.put(ShareDialog.Share_Type.Share_WxCircle, shareInfo);
				} else {
					mShareInfos.put(ShareDialog.Share_Type.Share_Weixin, shareInfo);
				}
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	public ShareBuilder addWeixinPictureVideo(String title, String picture, String videoUri, boolean isTimeline) {
		return addWeixinPictureVideo(title, null, picture, videoUri, isTimeline);
	}
	
	public ShareBuilder addWeixinPictureVideo(String title, String text, String picture, String videoUri, boolean isTimeline) {
		if (isTimeline) {
			mShareTypes.add(ShareDialog.Share_Type.Share_WxCircle);
		} else {
			mShareTypes.add(ShareDialog.Share_Type.Share_Weixin);
		}
		// videoUri and picture are required; there is no targetUri in the video variant.
		if (title != null && title.length() > 0 && videoUri != null && videoUri.length() > 0 && picture != null && picture.length() > 0) {
			HashMap<String, Object> shareInfo = new HashMap<>();
			try {
				Method method = ShareManager.class.getDeclaredMethod("shareVideoToWeixin", Activity.class, String.class, String.class, String.class, String.class, Boolean.class, OnShareListener.class);
				shareInfo.put("method", method);
				// Four Strings and the Boolean, matching shareVideoToWeixin's slots between the
				// Activity and the listener.
				shareInfo.put("params", new Object[] { title, text, videoUri, picture, isTimeline });
				if (isTimeline) {
					mShareInfos.put(ShareDialog.Share_Type.Share_WxCircle, shareInfo);
				} else {
					mShareInfos.put(ShareDialog.Share_Type.Share_Weixin, shareInfo);
				}
			} catch (Exception e) {
			}
		}
		return this;
	}
	
	/**
	 * Shares directly with a single target or through a dialog with any other count. Its
	 * OnShareListener reports success to mShareSuccessListener and shows toasts for failure and
	 * cancel.
	 */
	public void share(final Activity activity) {
		// Exactly one listed type shares at once. Zero or several go to the dialog, so an empty
		// builder still builds and shows a ShareDialog with an empty type array.
		if (mShareTypes.size() == 1) {
			final ShareDialog.Share_Type type = mShareTypes.get(0);
			HashMap<String, Object> shareInfo = mShareInfos.get(type);
			// When the single type's add call failed its checks, no info was stored, and the call
			// ends with no toast, report or invoke.
			if (shareInfo != null) {
				Method method = (Method) shareInfo.get("method");
				Object[] params = (Object[]) shareInfo.get("params");
				// The event is sent before the invoke, so it is recorded even if the reflective
				// call then fails.
				if (!mUmeng.equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					String sha = "";
					// Maps the type to the label sent under key SHA. A type outside these seven
					// leaves the label empty, and the event is still sent.
					if (type == Share_Type.Share_TwoDimension_Code) {
						sha = "twodimcode";
					} else if (type == Share_Type.Share_QQ) {
						sha = "qq";
					} else if (type == Share_Type.Share_Weixin) {
						sha = "weixin";
					} else if (type == Share_Type.Share_WxCircle) {
						sha = "pengyouquan";
					} else if (type == Share_Type.Share_Tencent) {
						sha = "weibo";
					} else if (type == Share_Type.Share_QZone) {
						sha = "qzone";
					} else if (type == Share_Type.Share_Message) {
						sha = "message";
					}
					map.put("SHA", sha);
					UmengReport.onEvent(mUmeng, map);
				}
				Object[] newParams;
				// For the QR code, one stored value plus the Activity gives the two arguments
				// shareTwoDimension takes.
				if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
					newParams = new Object[params.length + 1];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
				} else {
					// Worked case: QZone stores 4 params, so newParams has 6 slots: the Activity,
					// title, targetUri, text, picture and then the listener. That matches the six
					// declared parameter types of shareToQZone.
					newParams = new Object[params.length + 2];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
					// The anonymous listener captures type, so the success callback can say which
					// target succeeded.
					newParams[newParams.length - 1] = new OnShareListener() {
						@Override
						public void onShareSuccess() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareFailed(String error) {
							ToastUtil.showToast("分享失败 " + error);
						}

						@Override
						public void onShareCancel() {
							ToastUtil.showToast("取消分享");
						}
					};
				}
				try {
					// Only the two checked reflection exceptions are caught. An argument mismatch
					// throws IllegalArgumentException to the caller, and an exception inside the
					// ShareManager method arrives wrapped in InvocationTargetException.
					method.invoke(mShareManager, newParams);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Copies the list in order, duplicates included, so the dialog gets the types exactly
			// as the add calls listed them.
			ShareDialog.Share_Type[] shareDialogTypes = new ShareDialog.Share_Type[mShareTypes.size()];
			for (int i = 0; i < mShareTypes.size(); ++i) {
				shareDialogTypes[i] = mShareTypes.get(i);
			}
			ShareDialog shareDialog = new ShareDialog(activity, shareDialogTypes, new ShareDialog.OnShareClickListener() {
				@Override
				public void onShareClick(final Share_Type type, Object iShareObj) {
					String sha = "";
					try {
						// A clicked type whose add call failed its checks has no info, so the
						// click does nothing, not even a toast.
						HashMap<String, Object> shareInfo = mShareInfos.get(type);
						if (shareInfo != null) {
							Method method = (Method) shareInfo.get("method");
							Object[] params = (Object[]) shareInfo.get("params");
							if (!mUmeng.equals("")) {
								HashMap<String, String> map = new HashMap<String, String>();
								if (type == Share_Type.Share_TwoDimension_Code) {
									sha = "twodimcode";
								} else if (type == Share_Type.Share_QQ) {
									sha = "qq";
								} else if (type == Share_Type.Share_Weixin) {
									sha = "weixin";
								} else if (type == Share_Type.Share_WxCircle) {
									sha = "pengyouquan";
								} else if (type == Share_Type.Share_Tencent) {
									sha = "weibo";
								} else if (type == Share_Type.Share_QZone) {
									sha = "qzone";
								} else if (type == Share_Type.Share_Message) {
									sha = "message";
								}
								map.put("SHA", sha);
								UmengReport.onEvent(mUmeng, map);
							}
							Object[] newParams;
							if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
								newParams = new Object[params.length + 1];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
							} else {
								newParams = new Object[params.length + 2];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
								newParams[newParams.length - 1] = new OnShareListener() {
									@Override
									public void onShareSuccess() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareFailed(String error) {
										ToastUtil.showToast("分享失败 " + error);
									}

									@Override
									public void onShareCancel() {
										ToastUtil.showToast("取消分享");
									}
								};
							}
							method.invoke(mShareManager, newParams);
							// The task report is sent only after invoke returns without throwing,
							// and only from a dialog click; the single-type path above never sends
							// it.
							addFavorTaskReport();
						}
					} catch (Exception e) {
						ToastUtil.showToast("分享失败");
					}
				}
			});
			// A null or empty title is simply not applied to the dialog.
			if (!TextUtils.isEmpty(mShareDialogTitle)) {
				shareDialog.setDialogTitle(mShareDialogTitle);
			}
			if (!TextUtils.isEmpty(mShareDialogMessage)) {
				shareDialog.setDialogSubTitle(mShareDialogMessage);
			}
			// Shows the dialog; the share itself happens later, in onShareClick, on the user's
			// choice.
			shareDialog.showWithAnimationBottom2Up();
		}
	}
	
	/**
	 * Follows the same steps as share, building both the direct call and the dialog callback the
	 * same way. In the dialog path, isActivity and message are also handed to the ShareDialog
	 * constructor.
	 */
	public void shareAlbum(final Activity activity, final boolean isActivity, final String message) {
		if (mShareTypes.size() == 1) {
			final ShareDialog.Share_Type type = mShareTypes.get(0);
			HashMap<String, Object> shareInfo = mShareInfos.get(type);
			if (shareInfo != null) {
				Method method = (Method) shareInfo.get("method");
				Object[] params = (Object[]) shareInfo.get("params");
				if (!mUmeng.equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					String sha = "";
					if (type == Share_Type.Share_TwoDimension_Code) {
						sha = "twodimcode";
					} else if (type == Share_Type.Share_QQ) {
						sha = "qq";
					} else if (type == Share_Type.Share_Weixin) {
						sha = "weixin";
					} else if (type == Share_Type.Share_WxCircle) {
						sha = "pengyouquan";
					} else if (type == Share_Type.Share_Tencent) {
						sha = "weibo";
					} else if (type == Share_Type.Share_QZone) {
						sha = "qzone";
					} else if (type == Share_Type.Share_Message) {
						sha = "message";
					}
					map.put("SHA", sha);
					UmengReport.onEvent(mUmeng, map);
				}
				Object[] newParams;
				if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
					newParams = new Object[params.length + 1];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
				} else {
					newParams = new Object[params.length + 2];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
					newParams[newParams.length - 1] = new OnShareListener() {
						@Override
						public void onShareSuccess() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareFailed(String error) {
							ToastUtil.showToast("分享成功 " + error);
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareCancel() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}
					};
				}
				try {
					method.invoke(mShareManager, newParams);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} else {
			ShareDialog.Share_Type[] shareDialogTypes = new ShareDialog.Share_Type[mShareTypes.size()];
			for (int i = 0; i < mShareTypes.size(); ++i) {
				shareDialogTypes[i] = mShareTypes.get(i);
			}
			// The only dialog construction that takes isActivity and message; the other share
			// methods use the three-argument constructor.
			ShareDialog shareDialog = new ShareDialog(activity, shareDialogTypes, isActivity, message, new ShareDialog.OnShareClickListener() {
				@Override
				public void onShareClick(final Share_Type type, Object iShareObj) {
					String sha = "";
					try {
						HashMap<String, Object> shareInfo = mShareInfos.get(type);
						if (shareInfo != null) {
							Method method = (Method) shareInfo.get("method");
							Object[] params = (Object[]) shareInfo.get("params");
							if (!mUmeng.equals("")) {
								HashMap<String, String> map = new HashMap<String, String>();
								if (type == Share_Type.Share_TwoDimension_Code) {
									sha = "twodimcode";
								} else if (type == Share_Type.Share_QQ) {
									sha = "qq";
								} else if (type == Share_Type.Share_Weixin) {
									sha = "weixin";
								} else if (type == Share_Type.Share_WxCircle) {
									sha = "pengyouquan";
								} else if (type == Share_Type.Share_Tencent) {
									sha = "weibo";
								} else if (type == Share_Type.Share_QZone) {
									sha = "qzone";
								} else if (type == Share_Type.Share_Message) {
									sha = "message";
								}
								map.put("SHA", sha);
								UmengReport.onEvent(mUmeng, map);
							}
							Object[] newParams;
							if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
								newParams = new Object[params.length + 1];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
							} else {
								newParams = new Object[params.length + 2];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
								newParams[newParams.length - 1] = new OnShareListener() {
									@Override
									public void onShareSuccess() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareFailed(String error) {
										ToastUtil.showToast("分享成功 " + error);
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareCancel() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}
								};
							}
							method.invoke(mShareManager, newParams);
							addFavorTaskReport();
						}
					} catch (Exception e) {
						ToastUtil.showToast("分享成功");
						if (mShareSuccessListener != null) {
							mShareSuccessListener.onShareSuccess(type);
						}
					}
				}
			});
			if (!TextUtils.isEmpty(mShareDialogTitle)) {
				shareDialog.setDialogTitle(mShareDialogTitle);
			}
			if (!TextUtils.isEmpty(mShareDialogMessage)) {
				shareDialog.setDialogSubTitle(mShareDialogMessage);
			}
			shareDialog.showWithAnimationBottom2Up();
		}
	}

	/**
	 * Same flow as share, using the plain ShareDialog constructor, while its OnShareListener
	 * callbacks and catch block match those of the three-argument shareAlbum.
	 */
	public void shareAlbum(final Activity activity) {
		if (mShareTypes.size() == 1) {
			final ShareDialog.Share_Type type = mShareTypes.get(0);
			HashMap<String, Object> shareInfo = mShareInfos.get(type);
			if (shareInfo != null) {
				Method method = (Method) shareInfo.get("method");
				Object[] params = (Object[]) shareInfo.get("params");
				if (!mUmeng.equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					String sha = "";
					if (type == Share_Type.Share_TwoDimension_Code) {
						sha = "twodimcode";
					} else if (type == Share_Type.Share_QQ) {
						sha = "qq";
					} else if (type == Share_Type.Share_Weixin) {
						sha = "weixin";
					} else if (type == Share_Type.Share_WxCircle) {
						sha = "pengyouquan";
					} else if (type == Share_Type.Share_Tencent) {
						sha = "weibo";
					} else if (type == Share_Type.Share_QZone) {
						sha = "qzone";
					} else if (type == Share_Type.Share_Message) {
						sha = "message";
					}
					map.put("SHA", sha);
					UmengReport.onEvent(mUmeng, map);
				}
				Object[] newParams;
				if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
					newParams = new Object[params.length + 1];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
				} else {
					newParams = new Object[params.length + 2];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
					newParams[newParams.length - 1] = new OnShareListener() {
						@Override
						public void onShareSuccess() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareFailed(String error) {
							ToastUtil.showToast("分享成功 " + error);
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareCancel() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}
					};
				}
				try {
					method.invoke(mShareManager, newParams);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} else {
			ShareDialog.Share_Type[] shareDialogTypes = new ShareDialog.Share_Type[mShareTypes.size()];
			for (int i = 0; i < mShareTypes.size(); ++i) {
				shareDialogTypes[i] = mShareTypes.get(i);
			}
			ShareDialog shareDialog = new ShareDialog(activity, shareDialogTypes, new ShareDialog.OnShareClickListener() {
				@Override
				public void onShareClick(final Share_Type type, Object iShareObj) {
					String sha = "";
					try {
						HashMap<String, Object> shareInfo = mShareInfos.get(type);
						if (shareInfo != null) {
							Method method = (Method) shareInfo.get("method");
							Object[] params = (Object[]) shareInfo.get("params");
							if (!mUmeng.equals("")) {
								HashMap<String, String> map = new HashMap<String, String>();
								if (type == Share_Type.Share_TwoDimension_Code) {
									sha = "twodimcode";
								} else if (type == Share_Type.Share_QQ) {
									sha = "qq";
								} else if (type == Share_Type.Share_Weixin) {
									sha = "weixin";
								} else if (type == Share_Type.Share_WxCircle) {
									sha = "pengyouquan";
								} else if (type == Share_Type.Share_Tencent) {
									sha = "weibo";
								} else if (type == Share_Type.Share_QZone) {
									sha = "qzone";
								} else if (type == Share_Type.Share_Message) {
									sha = "message";
								}
								map.put("SHA", sha);
								UmengReport.onEvent(mUmeng, map);
							}
							Object[] newParams;
							if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
								newParams = new Object[params.length + 1];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
							} else {
								newParams = new Object[params.length + 2];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
								newParams[newParams.length - 1] = new OnShareListener() {
									@Override
									public void onShareSuccess() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareFailed(String error) {
										ToastUtil.showToast("分享成功 " + error);
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareCancel() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}
								};
							}
							method.invoke(mShareManager, newParams);
							addFavorTaskReport();
						}
					} catch (Exception e) {
						ToastUtil.showToast("分享成功");
						if (mShareSuccessListener != null) {
							mShareSuccessListener.onShareSuccess(type);
						}
					}
				}
			});
			if (!TextUtils.isEmpty(mShareDialogTitle)) {
				shareDialog.setDialogTitle(mShareDialogTitle);
			}
			if (!TextUtils.isEmpty(mShareDialogMessage)) {
				shareDialog.setDialogSubTitle(mShareDialogMessage);
			}
			shareDialog.showWithAnimationBottom2Up();
		}
	}

	/**
	 * Same single-type path as share; the dialog path uses ShareDialogPublish and can attach a
	 * story object to it.
	 */
	public void sharePublish(final Activity activity, final USStoryAndUserInfo usStoryAndUserInfo) {
		if (mShareTypes.size() == 1) {
			final ShareDialog.Share_Type type = mShareTypes.get(0);
			HashMap<String, Object> shareInfo = mShareInfos.get(type);
			if (shareInfo != null) {
				Method method = (Method) shareInfo.get("method");
				Object[] params = (Object[]) shareInfo.get("params");
				if (!mUmeng.equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					String sha = "";
					if (type == Share_Type.Share_TwoDimension_Code) {
						sha = "twodimcode";
					} else if (type == Share_Type.Share_QQ) {
						sha = "qq";
					} else if (type == Share_Type.Share_Weixin) {
						sha = "weixin";
					} else if (type == Share_Type.Share_WxCircle) {
						sha = "pengyouquan";
					} else if (type == Share_Type.Share_Tencent) {
						sha = "weibo";
					} else if (type == Share_Type.Share_QZone) {
						sha = "qzone";
					} else if (type == Share_Type.Share_Message) {
						sha = "message";
					}
					map.put("SHA", sha);
					UmengReport.onEvent(mUmeng, map);
				}
				Object[] newParams;
				if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
					newParams = new Object[params.length + 1];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
				} else {
					newParams = new Object[params.length + 2];
					newParams[0] = activity;
					for (int i = 0; i < params.length; ++i) {
						newParams[i + 1] = params[i];
					}
					newParams[newParams.length - 1] = new OnShareListener() {
						@Override
						public void onShareSuccess() {
							ToastUtil.showToast("分享成功");
							if (mShareSuccessListener != null) {
								mShareSuccessListener.onShareSuccess(type);
							}
						}

						@Override
						public void onShareFailed(String error) {
							ToastUtil.showToast("分享失败 " + error);
						}

						@Override
						public void onShareCancel() {
							ToastUtil.showToast("取消分享");
						}
					};
				}
				try {
					method.invoke(mShareManager, newParams);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} else {
			ShareDialog.Share_Type[] shareDialogTypes = new ShareDialog.Share_Type[mShareTypes.size()];
			for (int i = 0; i < mShareTypes.size(); ++i) {
				shareDialogTypes[i] = mShareTypes.get(i);
			}
			// ShareDialogPublish takes the same ShareDialog.OnShareClickListener, so the click
			// handling mirrors share.
			ShareDialogPublish shareDialog = new ShareDialogPublish(activity, shareDialogTypes, new ShareDialog.OnShareClickListener() {
				@Override
				public void onShareClick(final Share_Type type, Object iShareObj) {
					String sha = "";
					try {
						final HashMap<String, Object> shareInfo = mShareInfos.get(type);
						if (shareInfo != null) {
							Method method = (Method) shareInfo.get("method");
							Object[] params = (Object[]) shareInfo.get("params");
							if (!mUmeng.equals("")) {
								HashMap<String, String> map = new HashMap<String, String>();
								if (type == Share_Type.Share_TwoDimension_Code) {
									sha = "twodimcode";
								} else if (type == Share_Type.Share_QQ) {
									sha = "qq";
								} else if (type == Share_Type.Share_Weixin) {
									sha = "weixin";
								} else if (type == Share_Type.Share_WxCircle) {
									sha = "pengyouquan";
								} else if (type == Share_Type.Share_Tencent) {
									sha = "weibo";
								} else if (type == Share_Type.Share_QZone) {
									sha = "qzone";
								} else if (type == Share_Type.Share_Message) {
									sha = "message";
								}
								map.put("SHA", sha);
								UmengReport.onEvent(mUmeng, map);
							}
							Object[] newParams;
							if (type == ShareDialog.Share_Type.Share_TwoDimension_Code) {
								newParams = new Object[params.length + 1];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
							} else {
								newParams = new Object[params.length + 2];
								newParams[0] = activity;
								for (int i = 0; i < params.length; ++i) {
									newParams[i + 1] = params[i];
								}
								newParams[newParams.length - 1] = new OnShareListener() {
									@Override
									public void onShareSuccess() {
										ToastUtil.showToast("分享成功");
										if (mShareSuccessListener != null) {
											mShareSuccessListener.onShareSuccess(type);
										}
									}

									@Override
									public void onShareFailed(String error) {
										ToastUtil.showToast("分享失败 " + error);
									}

									@Override
									public void onShareCancel() {
										ToastUtil.showToast("取消分享");
									}
								};
							}
							method.invoke(mShareManager, newParams);
							addFavorTaskReport();
						}
					} catch (Exception e) {
						ToastUtil.showToast("分享失败");
					}
				}
			});
			// Only the dialog path uses usStoryAndUserInfo. With a single type it is ignored, and
			// a null value is simply not set.
			if (usStoryAndUserInfo != null) {
				shareDialog.setShareObj(usStoryAndUserInfo);
			}

			if (!TextUtils.isEmpty(mShareDialogTitle)) {
				shareDialog.setDialogTitle(mShareDialogTitle);
			}
			if (!TextUtils.isEmpty(mShareDialogMessage)) {
				shareDialog.setDialogSubTitle(mShareDialogMessage);
			}
			shareDialog.showWithAnimationBottom2Up();
		}
	}
	
	/**
	 * Called only from the dialog click handlers, once per successful reflective invoke.
	 */
	private void addFavorTaskReport() {
		// Built with the constant 6 and run asynchronously; nothing waits for or reads its result.
		ReportTaskRequest reportTaskRequest = new ReportTaskRequest(6);
		reportTaskRequest.excuteAsync();
	}
}
