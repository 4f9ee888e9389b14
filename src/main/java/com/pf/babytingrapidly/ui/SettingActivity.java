/*
 * Builds and shows a settings screen as a single ListView of rows, and writes each change straight
 * to the controllers and preferences that own that setting. initSettingItems fills mSettingItems
 * with arrow rows, switch rows and null entries. SettingAdater turns each entry into a view: null
 * becomes a thin separator, the other two types are inflated from their own layouts. The list is
 * rebuilt from persisted state on every onResume and after each switch toggle, so rows always show
 * stored values rather than in-memory ones. ResQualityDialog is a bottom sheet for the quality
 * rows; it reports the pick through ResQualityChoseListener.
 */
package com.pf.babytingrapidly.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.push.XGPush;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.PlayItemPlayLimitController;
import com.pf.babytingrapidly.ui.controller.PlayTimerController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.evevt.CloseHomePageActEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPTextView;
import com.pf.babytingrapidly.ui.view.StorageDeviceSelectDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.StorageManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports under PAGE_NAME through getPageName, the same string used as the screen title.
 */
public class SettingActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {
	private final String PAGE_NAME = "设置";
	/**
	 * Created in onCreate over mSettingItems; it holds that same list object, so clearing and
	 * refilling the list followed by notifyDataSetChanged is enough to refresh the screen.
	 */
	private SettingAdater mSettingAdater = null;
	/**
	 * Raw list mixing SettingItemArrow, SettingItemSwitch and null; the adapter tells them apart
	 * with instanceof, and null marks a separator.
	 */
	private ArrayList mSettingItems = new ArrayList();
	/**
	 * One builder shared by every getTextString call; each call clears it, so a returned value
	 * holds only the latest title.
	 */
	private SpannableStringBuilder mSpannable = new SpannableStringBuilder();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only sets up the view and adapter; rows are added later by onResume, so the list is
		// empty until the first resume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle(PAGE_NAME);
		ListView listView = (ListView)findViewById(R.id.listview);
		mSettingAdater = new SettingAdater(mSettingItems);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setAdapter(mSettingAdater);
		// The on-screen back button and the hardware back key in onKeyDown both clear the
		// lock-screen new-point count before leaving.
		findViewById(R.id.navigation_btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewPointController.MY_SETTING_LOCK_SCREEN.clearNewCount();
				SettingActivity.this.finish();
			}
		});
	}
	@Override
	public void onResume() {
		// Clears the settings new-point count each time the screen is shown, then rebuilds the
		// rows so values changed in child screens are picked up on return.
		NewPointController.MY_SETTING.clearNewCount();
		initSettingItems();
		mSettingAdater.notifyDataSetChanged();
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key clears the count; every key is still passed to the superclass, so the
		// normal back handling still finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			NewPointController.MY_SETTING_LOCK_SCREEN.clearNewCount();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
	/**
	 * Returns mSpannable with the whole title coloured text_color_A and sized text_size_2; the
	 * spans cover indices 0 to title.length(), and only the title is appended to the builder.
	 */
	private Spannable getTextString(String title,String desc) {
		mSpannable.clear();
		mSpannable.append(title);
		mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_A)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_2),false), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannable;
	}
	/**
	 * Rebuilds the whole row list from current stored state; the order of adds is the on-screen
	 * order, and each null add inserts a separator.
	 */
	private void initSettingItems() {
		// Clearing first keeps repeated calls from onResume and the toggle listeners from stacking
		// duplicate rows.
		mSettingItems.clear();
		//分享宝贝听听给朋友
		SettingItemArrow settingItemArrow0 = new SettingItemArrow();
		settingItemArrow0.title = "分享宝贝听听给朋友";
		settingItemArrow0.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("my_setting_share");
				ShareController.shareBabyTing(SettingActivity.this);
			}
		};
		mSettingItems.add(settingItemArrow0);
		//仅wifi下载故事
		SettingItemSwitch settingItemSwitch01 = new SettingItemSwitch();
		settingItemSwitch01.title = "仅wifi下载故事";
        settingItemSwitch01.desc = "开启后，仅在wifi网络下载故事";
        // The checkbox state is read from the download controller at build time; the listener
        // below reads it again, so each tap flips the current stored value.
        settingItemSwitch01.isSwitchOn = StoryDownloadController.getInstance().isOnlyDownloadInWifiSwitchOpen();
		settingItemSwitch01.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("my_setting_wifidownload");
				if(StoryDownloadController.getInstance().isOnlyDownloadInWifiSwitchOpen()) {
					StoryDownloadController.getInstance().setOnlyDownloadInWifiSwitch(false);
					showToast("已关闭 仅wifi下载故事");
				}
				else {
					StoryDownloadController.getInstance().setOnlyDownloadInWifiSwitch(true);
					showToast("已开启 仅wifi下载故事");
				}
				// Rebuilding after the write refreshes isSwitchOn for every row, so the checkbox
				// matches what was stored.
				initSettingItems();
				mSettingAdater.notifyDataSetChanged();
			}
		};
		mSettingItems.add(settingItemSwitch01);
		//在线播放音质
		SettingItemArrow settingItemArrow03 = new SettingItemArrow();
		settingItemArrow03.title = "在线播放音质";
		settingItemArrow03.desc = "设置在线播放时的音频品质";
		// Quality codes are "Auto" for automatic, the empty string for high and "L" for standard;
		// any other value leaves desc_right null, and the adapter then shows an empty label.
		String playResQuality = SettingController.getInstance().getPlayResQuality();
		if("Auto".equals(playResQuality)) {
			settingItemArrow03.desc_right = "自动选择";
		}
		else if("".equals(playResQuality)) {
			settingItemArrow03.desc_right = "高品质";
		}
		else if("L".equals(playResQuality)) {
			settingItemArrow03.desc_right = "标准品质";
		}
		// The adapter attaches this listener to the row's right-hand desc TextView, so v is that
		// label and the callbacks below rewrite it in place without rebuilding the list.
		settingItemArrow03.listener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ResQualityDialog resQualityDialog = new ResQualityDialog(SettingActivity.this);
				resQualityDialog.setTitleText("在线播放音质");
				// Passing the stored code marks the matching radio option; the dialog calls equals
				// on it, so the controller must not return null here.
				resQualityDialog.setSelectedResQuality(SettingController.getInstance().getPlayResQuality());
				resQualityDialog.setResQualityChoseListener(new ResQualityChoseListener() {
					@Override
					public void choseModeAuto() {
						// The choice is stored first and the label updated second; the dialog
						// dismisses itself after the callback returns.
						SettingController.getInstance().setPlayResQuality("Auto");
						((TextView)v).setText("自动选择");
					}
					@Override
					public void choseModeHigh() {
						SettingController.getInstance().setPlayResQuality("");
						((TextView)v).setText("高品质");
					}
					@Override
					public void choseModeLow() {
						SettingController.getInstance().setPlayResQuality("L");
						((TextView)v).setText("标准品质");
					}
				});
				resQualityDialog.show();
			}
		};
		mSettingItems.add(settingItemArrow03);
		//下载音质
		SettingItemArrow settingItemArrow02 = new SettingItemArrow();
		settingItemArrow02.title = "下载音质";
		settingItemArrow02.desc = "设置下载时的音频品质";
		// Same code-to-label mapping as the online-playback row, read from the separate
		// download-quality setting.
		String downLoadResQuality = SettingController.getInstance().getDownLoadResQuality();
		if("Auto".equals(downLoadResQuality)) {
			settingItemArrow02.desc_right = "自动选择";
		}
		else if("".equals(downLoadResQuality)) {
			settingItemArrow02.desc_right = "高品质";
		}
		else if("L".equals(downLoadResQuality)) {
			settingItemArrow02.desc_right = "标准品质";
		}
		settingItemArrow02.listener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ResQualityDialog resQualityDialog = new ResQualityDialog(SettingActivity.this);
				resQualityDialog.setTitleText("下载音质");
				resQualityDialog.setSelectedResQuality(SettingController.getInstance().getDownLoadResQuality());
				resQualityDialog.setResQualityChoseListener(new ResQualityChoseListener() {
					@Override
					public void choseModeAuto() {
						SettingController.getInstance().setDownLoadResQuality("Auto");
						((TextView)v).setText("自动选择");
					}
					@Override
					public void choseModeHigh() {
						SettingController.getInstance().setDownLoadResQuality("");
						((TextView)v).setText("高品质");
					}
					@Override
					public void choseModeLow() {
						SettingController.getInstance().setDownLoadResQuality("L");
						((TextView)v).setText("标准品质");
					}
				});
				resQualityDialog.show();
			}
		};
		mSettingItems.add(settingItemArrow02);
		//推送消息
		mSettingItems.add(null);
		SettingItemSwitch settingItemSwitch12 = new SettingItemSwitch();
		settingItemSwitch12.title = "推送消息";
		settingItemSwitch12.desc = "关闭后，将不能收到新故事上线通知";
		// Defaults to true, so a fresh install shows notifications as on.
		settingItemSwitch12.isSwitchOn = SharedPreferencesUtil.getBoolean("key_push",true);
		settingItemSwitch12.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("my_setting_push");
				// Reads the stored flag again and flips it; turning it off unregisters push,
				// turning it on registers with the current user ID from the login manager.
				boolean isPush = SharedPreferencesUtil.getBoolean("key_push",true);
				if(isPush) {
					SharedPreferencesUtil.putBoolean("key_push",false);
					XGPush.unregisterPush();
					showToast("已关闭 新故事上线通知");
				}
				else {
					SharedPreferencesUtil.putBoolean("key_push",true);
					XGPush.registerPush(BabyTingLoginManager.getInstance().getUserID());
					showToast("已开启 新故事上线通知");
				}
				initSettingItems();
				mSettingAdater.notifyDataSetChanged();
			}
		};
		mSettingItems.add(settingItemSwitch12);
        //互动模式
		SettingItemSwitch settingItemSwitch13 = new SettingItemSwitch();
        settingItemSwitch13.title = "互动模式";
        settingItemSwitch13.desc = "关闭后，将不能使用互动苗苗";
        settingItemSwitch13.isSwitchOn = SharedPreferencesUtil.getBoolean("key_miaomiao_switch",true);
        settingItemSwitch13.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	UmengReport.onEvent("my_setting_interaction");
                boolean isMiaomiao = SharedPreferencesUtil.getBoolean("key_miaomiao_switch",true);
                if(isMiaomiao) {
                    SharedPreferencesUtil.putBoolean("key_miaomiao_switch", false);
                    showToast("已关闭 互动苗苗功能");
                }
                else {
                    SharedPreferencesUtil.putBoolean("key_miaomiao_switch", true);
                    showToast("已开启 互动苗苗功能");
                }
                initSettingItems();
                mSettingAdater.notifyDataSetChanged();
            }
        };
        mSettingItems.add(settingItemSwitch13);
        //视频播放
		SettingItemSwitch settingItemSwitch15 = new SettingItemSwitch();
        settingItemSwitch15.title = "视频播放";
        settingItemSwitch15.desc = "关闭后，将不能使用视频相关功能";
        // Video state is owned by the anti-addiction controller; the listener calls
        // setVideoSwitchOff or setVideoSwitchOn rather than writing a preference key.
        settingItemSwitch15.isSwitchOn = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
        settingItemSwitch15.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = VideoAntiAddictionController.getInstance().isVideoSwitchOn();
                if(isOpen) {
                    VideoAntiAddictionController.getInstance().setVideoSwitchOff();
                    showToast("已关闭 视频相关功能");
                }
                else {
                    VideoAntiAddictionController.getInstance().setVideoSwitchOn();
                    showToast("已开启 视频相关功能");
                }
                initSettingItems();
                mSettingAdater.notifyDataSetChanged();
            }
        };
        mSettingItems.add(settingItemSwitch15);

		// The lock-screen player row is left out for two specific channel values; the adapter's
		// new-point check on this title then never matches.
		if((AppSetting.getChannel() != 211022) && (AppSetting.getChannel() != 211070)) {
            //锁屏播放器
            SettingItemSwitch settingItemSwitch14 = new SettingItemSwitch();
            settingItemSwitch14.title = "锁屏播放器";
            settingItemSwitch14.desc = "关闭后,锁屏不再显示播放器";
            settingItemSwitch14.isSwitchOn = SharedPreferencesUtil.getBoolean("key_screen_switch", true);
            settingItemSwitch14.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpen = SharedPreferencesUtil.getBoolean("key_screen_switch", true);
                    if (isOpen) {
                        SharedPreferencesUtil.putBoolean("key_screen_switch", false);
                        showToast("已关闭 锁屏播放器");
						// Only switching the lock-screen player off clears its new-point count;
						// switching it on leaves the count alone.
						NewPointController.MY_SETTING_LOCK_SCREEN.clearNewCount();
                    } else {
                        SharedPreferencesUtil.putBoolean("key_screen_switch", true);
                        showToast("已开启 锁屏播放器");
                    }
                    initSettingItems();
                    mSettingAdater.notifyDataSetChanged();
                }
            };
            mSettingItems.add(settingItemSwitch14);
        }
		//睡眠模式
		mSettingItems.add(null);
		SettingItemArrow settingItemArrow20 = new SettingItemArrow();
		settingItemArrow20.title = "睡眠模式";
		settingItemArrow20.desc = "播放您设定的 时间/个数 后自动停止播放";
		// Shows the "set" label whenever the limit controller's timer type is anything other than
		// MODE_NONE_LIMIT.
		if(PlayItemPlayLimitController.getInstance().getTimerType() == PlayItemPlayLimitController.Timer_Type.MODE_NONE_LIMIT) {
			settingItemArrow20.desc_right = "";
		}
		else {
			settingItemArrow20.desc_right = "已设定";
		}
		settingItemArrow20.listener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				UmengReport.onEvent("my_setting_sleep");
				// The timer dialog reports back through this listener, which rewrites the clicked
				// label: the "set" text after a minute or count is chosen, empty after cancel.
				PlayTimerController.OnTimerSetListener onTimerSetListener = new PlayTimerController.OnTimerSetListener() {
					@Override
					public void onSetMinuteComplete(int minute) {
						((TextView)v).setText("已设定");
					}
					@Override
					public void onSetCountComplete(int count) {
						((TextView)v).setText("已设定");
					}
					@Override
					public void onSetCancel() {
						((TextView)v).setText("");
					}
				};
				// The listener is registered on the shared PlayTimerController instance before the
				// dialog opens, so this screen receives the result.
				PlayTimerController.getInstance().setOnTimerSetListener(onTimerSetListener);
				PlayTimerController.getInstance().showTimerDialog(SettingActivity.this);
			}
		};
		mSettingItems.add(settingItemArrow20);
		//护眼模式
		SettingItemArrow settingItemArrow17 = new SettingItemArrow();
		settingItemArrow17.title = "护眼模式";
		settingItemArrow17.desc = "让宝宝健康观看视频";
		// A stored count above zero means a limit exists; the default of -1 and a stored 0 both
		// show an empty label.
		if(SharedPreferencesUtil.getInt("key_video_anti_addiction_count", -1) > 0) {
            settingItemArrow17.desc_right = "已设定";
		}
		else {
			settingItemArrow17.desc_right = "";
		}
		settingItemArrow17.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the eye-care screen only when checkVideoSwitchState returns true for this
				// activity.
				if(VideoAntiAddictionController.getInstance().checkVideoSwitchState(SettingActivity.this,null)) {
					Intent intent = new Intent(SettingActivity.this, VideoAntiAddctionActivity.class);
					startActivity(intent);
				}
			}
		};
		mSettingItems.add(settingItemArrow17);

		// Separator before the storage and information rows.
		mSettingItems.add(null);
		//清理本地缓存
		SettingItemArrow settingItemArrow27 = new SettingItemArrow();
		settingItemArrow27.title = "清除本地缓存";
		settingItemArrow27.desc = "缓存数据可帮您节省网络访问的流量";
		settingItemArrow27.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("my_setting_clear");
				startActivity(new Intent(SettingActivity.this, LocalCacheActivity.class));
			}
		};
		mSettingItems.add(settingItemArrow27);
		//存储空间选择
		SettingItemArrow settingItemArrow22 = new SettingItemArrow();
		settingItemArrow22.title = "存储空间选择";
		settingItemArrow22.desc = "请选择要使用的sd卡";
		settingItemArrow22.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts available storage devices, stopping once the count reaches 2 because only
				// "more than one" matters below.
				int availableDeviceCount = 0;
				ArrayList<StorageManager.StorageDevice> devices = FileUtils.getAllDeviceList();
				for (StorageManager.StorageDevice storageDevice : devices) {
					if(storageDevice.isDeviceAvailable()) {
						availableDeviceCount++;
						if(availableDeviceCount > 1) {//超过1个可用，无需再比较
							break;
						}
					}
				}
				// Example: one available device while the current storage device is unavailable
				// gives count 1 and a false isDeviceAvailable, so the picker still opens; one
				// available device that is the current one falls through to the single-device
				// toast.
				if(availableDeviceCount > 1 || availableDeviceCount == 1 && !FileUtils.getDeviceStorage().isDeviceAvailable()) {//可用设备超过1个，或者唯一可用的设备不是当前存储设备，均需要显示选择框
					StorageDeviceSelectDialog storageDeviceSelectDialog = new StorageDeviceSelectDialog(SettingActivity.this);
					storageDeviceSelectDialog.show();
				}
				else if(availableDeviceCount == 0)  {
					showToast("您当前没有可用的存储设备！");
				}
				else if(availableDeviceCount == 1) {
					showToast("您当前只有唯一可用的存储设备！");
				}
			}
		};
		mSettingItems.add(settingItemArrow22);
		//离线故事包管理
		SettingItemArrow settingItemArrow25 = new SettingItemArrow();
		settingItemArrow25.title = "离线故事包管理";
		settingItemArrow25.desc = "不花流量下故事，用电脑导入故事文件";
		settingItemArrow25.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, DataPackageListActivity.class));
			}
		};
		mSettingItems.add(settingItemArrow25);
		//用户隐私协议
		SettingItemArrow settingItemArrow16 = new SettingItemArrow();
		settingItemArrow16.title = "用户隐私协议";
		settingItemArrow16.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the web view from ActivityUtils.getTopActivity() and passes the page
				// address and title as the "url" and "title" extras.
				Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
				intent.putExtra("url", "http://static.example/web/news/privacy.html");
				intent.putExtra("title", "用户隐私协议");
				startActivity(intent);
			}
		};
		mSettingItems.add(settingItemArrow16);
		//关于宝贝听听
		SettingItemArrow settingItemArrow30 = new SettingItemArrow();
		settingItemArrow30.title = "关于宝贝听听";
		settingItemArrow30.listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengReport.onEvent("my_setting_about");
				Intent intent = new Intent(SettingActivity.this, AboutBabyTingActivity.class);
				startActivity(intent);
			}
		};
		mSettingItems.add(settingItemArrow30);
		//退出登录
		if(BabyTingLoginManager.getInstance().isLogin()) {
			// The logout row, with its own separator, is added only while a user is logged in.
			mSettingItems.add(null);
			SettingItemArrow settingItemArrow35 = new SettingItemArrow();
			settingItemArrow35.title = "退出登录";
			settingItemArrow35.listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					BTAlertDialog dialog = new BTAlertDialog(SettingActivity.this);
					dialog.setTitle("您确定要退出当前账号吗？");
					dialog.setPositiveButton("确定",new OnClickListener(){
						@Override
						public void onClick(View v) {
							// After logout, posts a CloseHomePageActEvent with status 1 on the
							// default EventBus and then finishes this screen.
							BabyTingLoginManager.getInstance().logout(SettingActivity.this);
							CloseHomePageActEvent closeHomePageActEvent = new CloseHomePageActEvent();
							closeHomePageActEvent.setStatus(1);
							EventBus.getDefault().post(closeHomePageActEvent);
							finish();
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			};
			mSettingItems.add(settingItemArrow35);
		}
	}
	/*****************class：Adapter*****************/
	private class SettingAdater extends BaseAdapter {
		/**
		 * Replaced in the constructor by the caller's list; the adapter does not copy it, so
		 * changes to mSettingItems show after notifyDataSetChanged.
		 */
		private ArrayList items = new ArrayList();
		public SettingAdater(ArrayList aDataList){
			items = aDataList;
		}
		/**视图类型共三种：分隔项、箭头项和开关项*/
		@Override
		public int getViewTypeCount() {
			// Must equal the number of values getItemViewType can return (0, 1 and 2); ListView
			// only recycles a view into a row of the same type.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Null and any other object map to 0, the separator type.
			Object item = getItem(position);
			if(item instanceof SettingItemArrow){
				return 1;
			}
			else if(item instanceof SettingItemSwitch){
				return 2;
			}
			else {
				return 0;
			}
		}

		@Override
		public int getCount() {
			return items!=null?items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items!=null?items.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			Object item = getItem(position);
			if(item instanceof SettingItemArrow){
				// A recycled convertView was created for an arrow row, because the type check
				// above matches the type ListView uses for recycling, so its tag is always a
				// SettingHolder.
				SettingHolder holder = null;
				if(convertView == null){										
					convertView = getLayoutInflater().inflate(R.layout.item_setting_arrow,null);
					holder = new SettingHolder();
					holder.setting_title = (KPTextView)convertView.findViewById(R.id.setting_title);
					holder.setting_desc = (TextView)convertView.findViewById(R.id.setting_desc);
					holder.setting_title_exit = (KPTextView)convertView.findViewById(R.id.setting_title_exit);
					convertView.setTag(holder);
				}
				else {
					holder = (SettingHolder)convertView.getTag();
				}
				// A holder is reused across rows, so every field is set on each call; otherwise an
				// earlier row's text or listener would stay on the view.
				if(holder!=null&&holder.setting_title!=null&&holder.setting_desc!=null){
					holder.setting_title.setText(getTextString(((SettingItemArrow)item).title,((SettingItemArrow)item).desc));
					// Rows without desc_right (null) get an empty string, which also clears text
					// left over from a recycled view.
					holder.setting_desc.setText(((SettingItemArrow)item).desc_right!=null?((SettingItemArrow)item).desc_right:"");
					// Only the right-hand label is clickable; a tap elsewhere in the row does
					// nothing.
					holder.setting_desc.setOnClickListener(((SettingItemArrow)item).listener);
					// The new-point dot is chosen by matching the title text, so renaming the
					// about row would silently stop the dot from showing.
					if(((SettingItemArrow)item).title.equals("关于宝贝听听") && NewPointController.MY_SETTING_NEWVERSION.getNewCount() > 0 ) {
						holder.setting_title.setNewPointDrawableVisiable(true);
					}
					else {
						holder.setting_title.setNewPointDrawableVisiable(false);
					}
				}
				// For the logout row the normal title and label are blanked and a separate exit
				// text view is shown; other rows must hide it again because views are recycled.
				if(((SettingItemArrow)item).title.equals("退出登录")) {
					holder.setting_title.setText("");
					holder.setting_desc.setText("");
					holder.setting_title_exit.setVisibility(View.VISIBLE);
				}
				else {
					holder.setting_title_exit.setVisibility(View.GONE);
				}
			}
			else if(item instanceof SettingItemSwitch){
				SettingHolder holder = null;
				if(convertView == null){										
					convertView = getLayoutInflater().inflate(R.layout.item_setting_switch,null);
					holder = new SettingHolder();
					holder.setting_switch = (CheckBox)convertView.findViewById(R.id.setting_switch);
					holder.setting_title = (KPTextView)convertView.findViewById(R.id.setting_title);
					convertView.setTag(holder);
				}
				else {
					holder = (SettingHolder)convertView.getTag();
				}
				// The switch row sets text, checked state and listener on every bind for the same
				// recycling reason; the listener is on the CheckBox itself.
				if(holder!=null&&holder.setting_switch!=null){
					holder.setting_title.setText(getTextString(((SettingItemSwitch)item).title,((SettingItemSwitch)item).desc));
					holder.setting_switch.setChecked(((SettingItemSwitch)item).isSwitchOn);
					holder.setting_switch.setOnClickListener(((SettingItemSwitch)item).listener);
					// Dot shown only when the title matches the lock-screen row and its new-point
					// count is above zero.
					if(((SettingItemSwitch)item).title.equals("锁屏播放器") && NewPointController.MY_SETTING_LOCK_SCREEN.getNewCount() > 0 ) {
						holder.setting_title.setNewPointDrawableVisiable(true);
					}
					else {
						holder.setting_title.setNewPointDrawableVisiable(false);
					}
				}
			}
			else{
				// The separator is a plain view sized once, when it is created, to the full width
				// and px_20 high; recycled separators keep that size.
				if(convertView == null) {
					convertView = new View(SettingActivity.this);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.px_20)));
					convertView.setBackgroundResource(R.color.bg_color_X);
				}
				// Clears any click listener on the separator view.
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
	}
	/**
	 * Caches the child views of one inflated row; arrow rows fill setting_title, setting_desc and
	 * setting_title_exit, while switch rows fill only setting_switch and setting_title.
	 */
	private class SettingHolder {
		public CheckBox setting_switch;
		public KPTextView setting_title;
		public TextView setting_desc;
		public KPTextView setting_title_exit;
	}
	/**
	 * Plain data for one switch row; the outer activity writes the private fields directly.
	 */
	public static class SettingItemSwitch {
		private boolean isSwitchOn;
		private String title;
		private String desc;
		private OnClickListener listener;
	}
	/**
	 * Plain data for one arrow row; desc_right is the optional right-hand label and may be null.
	 */
	public static class SettingItemArrow {
		private String title;
		private String desc;
		private String desc_right;
		private OnClickListener listener;
	}

	/***************class：音质选择对话框****************/
	private class ResQualityDialog extends Dialog {
		/**
		 * The three option views; mTempSelectText points at whichever one currently shows the
		 * selected radio drawable.
		 */
		private TextView mAutoText;
		private TextView mHighText;
		private TextView mLowText;
		private TextView mTitleText;
		private TextView mTempSelectText;
		/**
		 * Builds the whole view in the constructor, so setTitleText and setSelectedResQuality may
		 * be called before show().
		 */
		public ResQualityDialog(Context context) {
			super(context, R.style.dialog);
			// Slides up from the bottom, and the width is then set to the full display width so
			// the sheet spans the screen.
			this.getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
			this.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			this.setContentView(R.layout.moreinfo_resquality_dialog_layout);
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			Display d = SettingActivity.this.getWindowManager().getDefaultDisplay();
			lp.width = d.getWidth();
			this.getWindow().setAttributes(lp);

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each option calls its matching callback only if a listener is set, then the
					// dialog dismisses whether or not a listener was set.
					switch (v.getId()) {
						case R.id.c_ResModeAuto:
							if(mChoseListener!=null) {
								mChoseListener.choseModeAuto();
							}
							break;
						case R.id.c_ResModeHigh:
							if(mChoseListener!=null) {
								mChoseListener.choseModeHigh();
							}
							break;
						case R.id.c_ResModeLow:
							if(mChoseListener!=null) {
								mChoseListener.choseModeLow();
							}
							break;
					}
					// Dismisses only while the dialog still has a window.
					if (ResQualityDialog.this.getWindow()!=null) {
						dismiss();
					}
				}
			};
			// Each option's text is built by getTextString from its label; the result is assigned
			// before the next call clears the shared builder.
			mAutoText = (TextView)findViewById(R.id.c_ResModeAuto);
			mAutoText.setText(getTextString("自动选择","wifi下播放高品质，2G/3G/4G网络播放标准品质"));
			mAutoText.setOnClickListener(onClickListener);
			mHighText = (TextView)findViewById(R.id.c_ResModeHigh);
			mHighText.setText(getTextString("高品质","推荐wifi网络下选择，更好试听享受"));
			mHighText.setOnClickListener(onClickListener);
			mLowText = (TextView)findViewById(R.id.c_ResModeLow);
			mLowText.setText(getTextString("标准品质","推荐2G/3G/4G网络下选择，更省流量"));
			mLowText.setOnClickListener(onClickListener);
			mTitleText = (TextView) findViewById(R.id.title);
		}
		/**
		 * Tapping outside or pressing back closes the dialog without calling any chose callback,
		 * so the stored setting stays unchanged.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setCancelable(true);
			this.setCanceledOnTouchOutside(true);
		}
		public void setTitleText(String text) {
			mTitleText.setText(text);
		}
		/**
		 * Unmarks the previous selection first, so at most one option shows the selected drawable;
		 * an unrecognised code leaves none marked.
		 */
		public void setSelectedResQuality(String resQuality) {
			if(mTempSelectText!=null) {
				mTempSelectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_unsellected,0);
			}
			if(resQuality.equals("Auto")) {
				mTempSelectText = mAutoText;
				mTempSelectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_sellected,0);
			}
			else if(resQuality.equals("")) {
				mTempSelectText = mHighText;
				mTempSelectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_sellected,0);
			}
			else if(resQuality.equals("L")) {
				mTempSelectText = mLowText;
				mTempSelectText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_sellected,0);
			}
		}
		/**
		 * Null until setResQualityChoseListener is called; the click handler checks for null, so
		 * taps without a listener only dismiss.
		 */
		private ResQualityChoseListener mChoseListener;
		public void setResQualityChoseListener(ResQualityChoseListener listener) {
			mChoseListener = listener;
		}
	}
	/**
	 * Callback for ResQualityDialog, with one method per quality option; the caller both stores
	 * the choice and updates the visible label.
	 */
	private interface ResQualityChoseListener {
		public void choseModeAuto();
		public void choseModeHigh();
		public void choseModeLow();
	}
}
