/*
 * Builds a developer settings screen as a ListView of rows, each row a `DevelopItem`, a
 * `DevelopItemArrow` or a `DevelopItemSwitch`, with null entries acting as group spacers.
 * `initItemData` rebuilds the whole row list from the current app state, and the adapter draws
 * rows by checking each entry's runtime type. Every handler that changes a setting writes it
 * through `AppSetting`, `DevelopModeManager` or shared preferences. It then calls `initItemData`
 * followed by `notifyDataSetChanged`, so the rows show the new values. Handlers that wipe data do
 * the cleanup in an `AsyncTask` behind a non-cancelable loading dialog and then call
 * `DevelopModeManager.exitApp`. Choices are offered through two dialog helpers: a button column
 * for short fixed lists and a scrolling list for resource arrays of "label/value" strings.
 */
package com.pf.babytingrapidly.develop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.qrcode.QRCodeUtil;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.controller.UserAnalysis;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.LoadingDialog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 开发者模式
 */
public class DevelopModeActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {

	/**
	 * Returned by `getPageName` and passed on as the source page when a scanned jump code is
	 * dispatched.
	 */
	private final String PAGE_NAME = "开发者模式";
	/**
	 * Created in `onCreate` after the first `initItemData` call, so row listeners can dereference
	 * it only once the screen is built.
	 */
	private DevelopAdater mDevelopAdater = null;
	/**
	 * Backing list for the adapter. Entries are rows or null spacers; the list is cleared and
	 * refilled on every `initItemData` call.
	 */
	private ArrayList<DevelopItem> mDevelopItems = new ArrayList<DevelopItem>();
	/**
	 * One builder shared by every `getTextString` call; it is cleared and refilled each time.
	 */
	private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

	/**
	 * Static, so the welcome dialog below appears only on the first open of this screen in each
	 * process, not on each activity creation.
	 */
	public static boolean isFirstStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_develop_mode);

		setTitle("开发者模式V1.3.1");

		// Rows must exist before the adapter is attached, because `getCount` reads `mDevelopItems`
		// directly.
		initItemData();

		ListView listview = (ListView) findViewById(R.id.listview);
		mDevelopAdater = new DevelopAdater();
		listview.setAdapter(mDevelopAdater);

		findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DevelopModeActivity.this, DevelopModeInfoActivity.class);
				startActivity(intent);
			}
		});

		// Shown once, then `isFirstStart` is cleared at the end of this block. Both the positive
		// button and the help button open the same info screen.
		if (isFirstStart) {
			BTAlertDialog dialog = new BTAlertDialog(this);
			dialog.setTitle("开发者模式V1.3.1");
			StringBuilder sb = new StringBuilder();
			sb.append("欢迎使用宝贝听听开发者模式\r\n");
			sb.append("开发者模式主要是方便测试同学进行测试\r\n\r\n");
			sb.append("注意：即使卸载宝贝听听，仍然保留所有开发者模式的设置，如果想关闭开发者模式，请点击［开发者模式还原设置］或［关闭开发者模式］选项\r\n\r\n");
			sb.append("2015-12-31   ");
			sb.append("V1.3.1" );
			sb.append("版本更新内容：\r\n");
			sb.append("  1.增加了切换新老用户选项；\r\n\r\n");
			sb.append("详细信息请点击［查看详情］");
			dialog.setMessage(sb.toString());
			dialog.setPositiveButton("查看详情", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DevelopModeActivity.this, DevelopModeInfoActivity.class);
					startActivity(intent);
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.show();

			isFirstStart = false;
		}
	}

	private void initItemData() {

		// Cleared first so repeated calls from change handlers replace the rows instead of
		// appending duplicates.
		mDevelopItems.clear();

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "服务器地址";
			item.desc = "测试／预发布／正式服务器的切换";
			// Maps the stored environment name to a label. Any value other than the three checked
			// here leaves `desc_right` null, and the adapter then shows an empty string.
			if(AppSetting.getEnvironment().equals("release")){
				item.desc_right = "正式服务器";
			} else if(AppSetting.getEnvironment().equals("prerelease")){
				item.desc_right = "预发布服务器";
			} else if(AppSetting.getEnvironment().equals("develop")){
				item.desc_right = "测试服务器";
			}
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each choice wipes app data and closes the app. The chosen position (0, 1 or
					// 2) decides which server name is written.
					showChoseDialog("选择服务器", "切换服务器将会清空应用程序都所有数据，并关闭应用程序",
							new String[] { "正式服务器", "预发布服务器", "测试服务器" },
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									// `position` is final so the task can read it in
									// `onPostExecute` after the background cleanup finishes.
									AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

										@Override
										protected void onPreExecute() {
											// The loading dialog is not kept in a field and is
											// never dismissed here; `exitApp` in `onPostExecute`
											// ends the flow.
											new LoadingDialog(DevelopModeActivity.this).setCancelable(false).show();
										}

										@Override
										protected Object doInBackground(Object... params) {
											// Runs on a worker thread. `onPostExecute` runs on the
											// UI thread only after this returns, so the new server
											// parameter is written after the cleanup.
											DevelopModeManager.cleanApplicationData();
											return null;
										}

										@Override
										protected void onPostExecute(Object result) {
											if (position == 0) {
												DevelopModeManager.putParam("server", "release");
											} else if (position == 1) {
												DevelopModeManager.putParam("server", "pre-release");
											} else if (position == 2) {
												DevelopModeManager.putParam("server", "develop");
											}
											// The stored LC override is also cleared whenever the
											// server changes.
											DevelopModeManager.putParam("lc", null);
											DevelopModeManager.exitApp(DevelopModeActivity.this);
										}
									};
									task.execute();
								}
							});
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "LC";
			item.desc = "切换LC";
			// Shows the LC currently held by `AppSetting`; this text refreshes after a pick
			// because the handler rebuilds the rows.
			item.desc_right = String.valueOf(AppSetting.getLC());
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] lc = null;
					// The develop environment uses its own LC array; every other environment uses
					// the release array.
					if(AppSetting.getEnvironment().equals("develop")){
						lc = getResources().getStringArray(R.array.lc_develop);
					} else {
						lc = getResources().getStringArray(R.array.lc_release);
					}
					showListViewDialog("请选择LC", null,
							lc, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// Entries use the form "label/value". For an entry such as
									// "x/12", `items[1]` is "12", so `AppSetting` gets 12 and the
									// param store gets the string "12". This works because
									// `showListViewDialog` passes the real list as `parent`.
									String[] items = ((String) parent.getItemAtPosition(position)).split("/");
									String lc = items[1];
									AppSetting.setLC(Integer.parseInt(lc));
									DevelopModeManager.putParam("lc", lc);
									// Rebuilding and notifying refreshes the LC row's right text
									// to the new value.
									initItemData();
									mDevelopAdater.notifyDataSetChanged();
								}
							});
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "渠道号";
			item.desc = "切换渠道号";
			item.desc_right = String.valueOf(AppSetting.getChannel());
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same "label/value" format and parsing as the LC row, with a single
					// array for all environments.
					String[] channel = getResources().getStringArray(R.array.channel);
					showListViewDialog("请选择渠道号", null,
							channel, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									String[] items = ((String) parent.getItemAtPosition(position)).split("/");
									String channel = items[1];
									AppSetting.setChannel(Integer.parseInt(channel));
									DevelopModeManager.putParam("channel", channel);
									initItemData();
									mDevelopAdater.notifyDataSetChanged();
								}
							});
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "新／老用户";
			item.desc = "新用户／老用户 切换";
			// The right text reflects `UserAnalysis.isOldUser()` at the moment the rows are built.
			if(UserAnalysis.isOldUser()){
				item.desc_right = "老用户";
			} else {
				item.desc_right = "新用户";
			}
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChoseDialog("选择用户类型", "切换新／老用户将会影响首页拉取，不同的用户所看到的首页不同",
							new String[] { "新用户", "老用户" },
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
									// Choosing new user removes four usage-tracking preference
									// keys before calling `init(false)`. Choosing old user only
									// calls `init(true)` and keeps those keys.
									if (position == 0) {
										SharedPreferencesUtil.remove("key_u_a_is_old_user");
										SharedPreferencesUtil.remove("key_u_a_use_days");
										SharedPreferencesUtil.remove("key_u_a_last_use_day");
										SharedPreferencesUtil.remove("key_u_a_last_is_play");
										UserAnalysis.init(false);
									} else if (position == 1) {
										UserAnalysis.init(true);
									}
									// Runs for either choice: it deletes the stored timestamp row
									// for "story"/"getIndexPage", then rebuilds the rows so the
									// new user type shows.
									JceTimeStampSql.getInstance().delete("story", "getIndexPage");
									initItemData();
									mDevelopAdater.notifyDataSetChanged();
								}
							});
				}
			};
			mDevelopItems.add(item);
		}

		// A null entry is drawn by the adapter as a fixed-height spacer row (view type 0).
		mDevelopItems.add(null);

		{
			DevelopItemSwitch item = new DevelopItemSwitch();
			item.title = "Debug模式";
			item.desc = "打开／关闭 Debug模式";
			// Read from the static flag; the checkbox gets this value on every bind.
			item.isSwitchOn = AppSetting.IS_DEBUG;
			item.switchListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the static flag and persists the new value as the string "true" or
					// "false". The rebuild that follows adds or removes the three log rows below.
					if (AppSetting.IS_DEBUG) {
						AppSetting.IS_DEBUG = false;
						DevelopModeManager.putParam("debug_mode_switch", String.valueOf(false));
					} else {
						AppSetting.IS_DEBUG = true;
						DevelopModeManager.putParam("debug_mode_switch", String.valueOf(true));
					}
					initItemData();
					mDevelopAdater.notifyDataSetChanged();
				}
			};
			mDevelopItems.add(item);
		}

		// These three rows exist only while debug is on, so the row count and positions change
		// when the switch is toggled.
		if (AppSetting.IS_DEBUG) {
			{
				DevelopItemArrow item = new DevelopItemArrow();
				item.title = "查看日志";
				item.desc = "";
				item.listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showToast("开发中，敬请期待");
					}
				};
				mDevelopItems.add(item);
			}

			{
				DevelopItemArrow item = new DevelopItemArrow();
				item.title = "查看数据库日志";
				item.desc = "";
				item.listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showToast("开发中，敬请期待");
					}
				};
				mDevelopItems.add(item);
			}

			{
				DevelopItemArrow item = new DevelopItemArrow();
				item.title = "查看网络请求日志";
				item.desc = "";
				item.listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showToast("开发中，敬请期待");
					}
				};
				mDevelopItems.add(item);
			}
		}

		// Spacer before the data, test and jump-code group.
		mDevelopItems.add(null);

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "宝贝听听数据初始化";
			item.desc = "清除宝贝听听所有缓存和下载的数据";
			item.listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirmation dialog comes first. Only the positive button starts the
					// wipe-and-exit task; the negative button just closes the dialog.
					final BTAlertDialog dialog = new BTAlertDialog(DevelopModeActivity.this);
					dialog.setTitle("是否进行数据初始化操作？");
					dialog.setMessage("将删除宝贝听听所有缓存和下载的数据（图片／音频／文件等）!");
					dialog.setPositiveButton("初始化", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

								@Override
								protected void onPreExecute() {
									new LoadingDialog(DevelopModeActivity.this).setCancelable(false).show();
								}

								@Override
								protected Object doInBackground(Object... params) {
									DevelopModeManager.cleanApplicationData();
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									// This item wipes data and exits without writing any developer
									// parameter, unlike the server, restore and close items.
									DevelopModeManager.exitApp(DevelopModeActivity.this);
								}
							};
							task.execute();
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "闪屏测试";
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DevelopModeActivity.this, DevelopSplashTestActivity.class);
					startActivity(intent);
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "Banner测试";
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DevelopModeActivity.this, DevelopBannerTestActivity.class);
					startActivity(intent);
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "跳转协议测试";
			item.desc = "扫描跳转协议的二维码";
			item.listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The scan result comes back through the listener. A null value means nothing
					// was scanned, and the callback then does nothing.
					QRCodeUtil.startScanQRCode(DevelopModeActivity.this, new QRCodeUtil.QRCodeScanListener() {
						@Override
						public void onScanComplete(final String value) {
							if (value != null) {
								// Values starting with "http" are treated as web addresses; the
								// user then chooses position 0 for the in-app web view or any
								// other position for an external browser.
								if (value.startsWith("http")) {
									showChoseDialog("选择打开方式", "",
											new String[] { "内部浏览器", "外部浏览器" },
											new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
													if (position == 0) {
														BabytingAction.toWebViewActivity(value, "", DevelopModeActivity.this);
													} else {
														BabytingAction.toWebBrowser(value, DevelopModeActivity.this);
													}
												}
											});
								} else {
									// Any other non-null value is treated as an in-app jump code
									// and dispatched as a jump action, with this screen's page
									// name as the source.
									BannerSkipController.JumpAction jump = new BannerSkipController.JumpAction(value, "");
									BannerSkipController.babytingAction(jump, DevelopModeActivity.this, DevelopModeActivity.this.getPageName());
								}
							}
						}
					});
				}
			};
			mDevelopItems.add(item);
		}

		mDevelopItems.add(null);

		{
			DevelopItemSwitch item = new DevelopItemSwitch();
			item.title = "悬浮窗";
			item.desc = "打开／关闭 开发者模式悬浮窗";
			// The switch state is stored as a string. A missing value defaults to "false", and
			// `Boolean.valueOf` turns it into the checkbox state.
			item.isSwitchOn = Boolean.valueOf(DevelopModeManager.getParam("float_view_switch", String.valueOf(false)));
			item.switchListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the stored string, not the checkbox, to decide the direction. It
					// closes or opens the float view first, then stores the opposite value.
					if (DevelopModeManager.getParam("float_view_switch", String.valueOf(false)).equals(String.valueOf(true))) {
						DevelopModeManager.closeFloatView();
						DevelopModeManager.putParam("float_view_switch", String.valueOf(false));
					} else {
						DevelopModeManager.openFloatView(getApplicationContext());
						DevelopModeManager.putParam("float_view_switch", String.valueOf(true));
					}
					// Rebuilding makes the switch show the newly stored value, whatever the
					// checkbox showed after the tap.
					initItemData();
					mDevelopAdater.notifyDataSetChanged();
				}
			};
			mDevelopItems.add(item);
		}

		mDevelopItems.add(null);

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "开发者模式还原设置";
			item.desc = "重置开发者模式下的所有设置";
			item.listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final BTAlertDialog dialog = new BTAlertDialog(DevelopModeActivity.this);
					dialog.setTitle("是否进行还原操作？");
					dialog.setMessage("将重置开发者模式下的所有设置，并且删除宝贝听听所有数据");
					dialog.setPositiveButton("还原", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// This task follows the same wipe-then-exit pattern as the data-init
							// item, with extra mode calls after the cleanup.
							AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

								@Override
								protected void onPreExecute() {
									new LoadingDialog(DevelopModeActivity.this).setCancelable(false).show();
								}

								@Override
								protected Object doInBackground(Object... params) {
									DevelopModeManager.cleanApplicationData();
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									// Closes developer mode and then opens it again before
									// exiting, whereas the close item below only closes it.
									DevelopModeManager.setDevelopModeClose();
									DevelopModeManager.setDevelopModeOpen();
									DevelopModeManager.exitApp(DevelopModeActivity.this);
								}
							};
							task.execute();

						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItemArrow item = new DevelopItemArrow();
			item.title = "关闭开发者模式";
			item.listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final BTAlertDialog dialog = new BTAlertDialog(DevelopModeActivity.this);
					dialog.setTitle("是否关闭开发者模式？");
					dialog.setMessage("如果关闭开发者模式，将清空本地所有数据!");
					dialog.setPositiveButton("关闭", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

								@Override
								protected void onPreExecute() {
									new LoadingDialog(DevelopModeActivity.this).setCancelable(false).show();
								}

								@Override
								protected Object doInBackground(Object... params) {
									DevelopModeManager.cleanApplicationData();
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									// Developer mode is closed only after the data cleanup has
									// finished, and then the app exits.
									DevelopModeManager.setDevelopModeClose();
									DevelopModeManager.exitApp(DevelopModeActivity.this);
								}
							};
							task.execute();
						}
					});
					dialog.setNegativeButton("取消", null);
					dialog.show();
				}
			};
			mDevelopItems.add(item);
		}

		mDevelopItems.add(null);

		{
			// A plain `DevelopItem` with no listener. It is drawn with the arrow layout but
			// without a right-side arrow or text.
			DevelopItem item = new DevelopItem();
			item.title = "应用版本";
			item.desc = AppSetting.getAppVersion();
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "IMEI";
			String imei = null;
			// `getDeviceId` can throw, for example a `SecurityException` when the phone-state
			// permission is not granted. Any exception leaves `imei` null.
			try {
				TelephonyManager iTMManager = (TelephonyManager) BabyTingApplication.APPLICATION.getSystemService(Context.TELEPHONY_SERVICE);
				imei = iTMManager.getDeviceId();
			} catch (Exception e) {
				// IMEI not available; the fallback text is shown below
			}
			// A null or empty IMEI shows fallback text and sets no listener, so tapping that row
			// does nothing.
			if (imei == null || imei.length() <= 0) {
				item.desc = "无法获取手机IMEI";
			} else {
				item.desc = imei;
				final String fimei = imei;
				// The copy handler holds its own final copy of the IMEI read at build time.
				item.listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(fimei);
						showToast("已将IMEI复制到剪切板");
					}
				};
			}
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "设备ID(新)(网络请求)";
			// The shown value is read at build time, but the copy handler reads the device ID
			// again when tapped.
			item.desc = HttpManager.getInstance().getDeviceID();
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(HttpManager.getInstance().getDeviceID());
					showToast("已将设备ID复制到剪切板");
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "设备Android ID(老)(网络请求)";
			item.desc = HttpManager.getInstance().getAndroidID();
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(HttpManager.getInstance().getAndroidID());
					showToast("已将设备Android ID复制到剪切板");
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "设备注册ID";
			// `String.valueOf` is used both for display and for copying, so the copied text
			// matches the displayed text.
			item.desc = String.valueOf(HttpManager.getInstance().getRegistDeviceID());
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(String.valueOf(HttpManager.getInstance().getRegistDeviceID()));
					showToast("已将设备注册ID复制到剪切板");
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "登陆用户ID";
			// A uid of 0 or less counts as not logged in. The handler checks the same captured
			// value, so a user who logs in later still sees "未登录" until the rows are rebuilt.
			final long uid = BabyTingLoginManager.getInstance().getUserID();
			if (uid > 0) {
				item.desc = String.valueOf(uid);
			} else {
				item.desc = "未登录";
			}
			item.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (uid > 0) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(String.valueOf(uid));
						showToast("已将登陆用户ID复制到剪切板");
					} else {
						showToast("未登录");
					}
				}
			};
			mDevelopItems.add(item);
		}

		{
			DevelopItem item = new DevelopItem();
			item.title = "信鸽Token";
			// Read from shared preferences with an empty-string default.
			item.desc = SharedPreferencesUtil.getString("key_xg_token_key", "");
			// An empty token shows "空" and sets no listener. Otherwise the token is captured for
			// copying.
			if (item.desc == null || item.desc.length() == 0) {
				item.desc = "空";
			} else {
				final String token = item.desc;
				item.listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(token);
						showToast("已将信鸽Token复制到剪切板");
					}
				};
			}
			mDevelopItems.add(item);
		}
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * Type-switch adapter over `mDevelopItems`. Its view type, layout and binding all follow each
	 * entry's runtime class.
	 */
	private class DevelopAdater extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// Three types: 0 for null spacers, 1 for arrow and plain rows (both use
			// `item_setting_arrow`), 2 for switch rows.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			// The subclasses are tested before `DevelopItem`, because `instanceof DevelopItem` is
			// also true for them.
			if (item instanceof DevelopItemArrow) {
				return 1;
			} else if (item instanceof DevelopItemSwitch) {
				return 2;
			} else if (item instanceof DevelopItem) {
				// Plain rows share type 1 with arrow rows, so either kind can receive the other's
				// recycled view. Both branches therefore reset the right text, listener and
				// drawable on every bind.
				return 1;
			} else {
				// A null entry fails every `instanceof` test and falls through to the spacer type.
				return 0;
			}

		}

		@Override
		public int getCount() {
			return mDevelopItems.size();
		}

		@Override
		public DevelopItem getItem(int position) {
			// May return null for a spacer position; callers check the type with `instanceof`
			// before casting.
			return mDevelopItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Each branch checks the runtime class of the item itself, not the result of
			// `getItemViewType`.
			Object item = getItem(position);

			if (item instanceof DevelopItemArrow) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_setting_arrow, null);
					holder = new ViewHolder();
					holder.setting_title = (TextView) convertView.findViewById(R.id.setting_title);
					holder.setting_desc = (TextView) convertView.findViewById(R.id.setting_desc);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// If the inflated layout is missing a view, the row is returned unbound rather
				// than crashing.
				if (holder == null || holder.setting_title == null || holder.setting_desc == null)
					return convertView;

				holder.setting_title.setText(getTextString(((DevelopItem) item).title, ((DevelopItem) item).desc));
				// A null `desc_right` becomes an empty string, so a recycled view never keeps an
				// older value.
				holder.setting_desc.setText(((DevelopItemArrow) item).desc_right != null ? ((DevelopItemArrow) item).desc_right : "");
				// The listener sits on the right-hand text view, not the whole row, so only taps
				// there reach the item's handler.
				holder.setting_desc.setOnClickListener(((DevelopItem) item).listener);
				// The arrow drawable is set on every bind because plain rows sharing this view
				// type clear it.
				holder.setting_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_arrow, 0);

			} else if (item instanceof DevelopItemSwitch) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_develop_switch, null);
					holder = new ViewHolder();
					holder.setting_title = (TextView) convertView.findViewById(R.id.setting_title);
					holder.setting_switch = (CheckBox) convertView.findViewById(R.id.setting_switch);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (holder == null)
					return convertView;

				// Switch layouts have no `setting_desc`, so each view is checked on its own
				// instead of all at once.
				if (holder.setting_title != null) {
					holder.setting_title.setText(getTextString(((DevelopItemSwitch) item).title, ((DevelopItemSwitch) item).desc));
					// None of the switch items built in `initItemData` set `listener`, so this
					// binds null and clears any listener left on a recycled view.
					holder.setting_title.setOnClickListener(((DevelopItem) item).listener);
				}

				if (holder.setting_switch != null) {
					// `setChecked` happens before the click listener is attached. Each tap runs
					// `switchListener`, which rebuilds the list from the stored setting.
					holder.setting_switch.setChecked(((DevelopItemSwitch) item).isSwitchOn);
					holder.setting_switch.setOnClickListener(((DevelopItemSwitch) item).switchListener);
				}

			} else if (item instanceof DevelopItem) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_setting_arrow, null);
					holder = new ViewHolder();
					holder.setting_title = (TextView) convertView.findViewById(R.id.setting_title);
					holder.setting_desc = (TextView) convertView.findViewById(R.id.setting_desc);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (holder == null || holder.setting_title == null || holder.setting_desc == null)
					return convertView;

				holder.setting_title.setText(getTextString(((DevelopItem) item).title, ((DevelopItem) item).desc));
				// Plain rows show no right text and remove the drawable, undoing anything an arrow
				// row left on the shared view.
				holder.setting_desc.setText("");
				holder.setting_desc.setOnClickListener(((DevelopItem) item).listener);
				holder.setting_desc.setCompoundDrawables(null, null, null, null);

			} else {
				// null entries are spacers between item groups
				if (convertView == null) {
					// Spacers are bare views of `px_40` height with the background color. A
					// recycled spacer is reused unchanged because only spacers have type 0.
					convertView = new View(DevelopModeActivity.this);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_40)));
					convertView.setBackgroundResource(R.color.bg_color_X);
				}
				// Clears any click listener on the spacer view so tapping a spacer runs nothing.
				convertView.setOnClickListener(null);
			}

			return convertView;
		}

	}

	/**
	 * Builds a two-line label: the title in color A and size 2, and, if `desc` is non-empty, a
	 * line break plus the description in color C and size 4. All of this is written into the
	 * shared `mSpannable`.
	 */
	private Spannable getTextString(String title, String desc) {
		// Clearing removes the earlier text along with its spans, so old styling does not carry
		// into the next row.
		mSpannable.clear();
		mSpannable.append(title);
		mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_A)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_2), false), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// A null or empty description produces a title-only label with no line break.
		if (desc != null && !desc.equals("")) {
			mSpannable.append("\r\n");
			mSpannable.append(desc);
			// The description span starts at `title.length() + 1`, which is the "\n" of the "\r\n"
			// separator. For title "LC" and description "切换LC", the text is 8 characters long and
			// the span covers indices 3 to 8.
			mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_C)), title.length() + 1, mSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_4), false), title.length() + 1, mSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return mSpannable;

	}

	/**
	 * Base row: a title, an optional description under it, and an optional click handler bound to
	 * the row's right-hand text view.
	 */
	private class DevelopItem {
		public String title;
		public String desc;
		public View.OnClickListener listener;
	}

	/**
	 * Adds the right-hand text; rows of this type are drawn with the arrow drawable.
	 */
	private class DevelopItemArrow extends DevelopItem {
		public String desc_right;
	}

	/**
	 * `isSwitchOn` is copied into the checkbox on bind. `switchListener` handles checkbox taps,
	 * separately from `listener`.
	 */
	private class DevelopItemSwitch extends DevelopItem {
		public boolean isSwitchOn;
		public View.OnClickListener switchListener;
	}

	/**
	 * Cached in the row view's tag. `setting_desc` is filled only for arrow-layout rows and
	 * `setting_switch` only for switch rows.
	 */
	private class ViewHolder {
		public TextView setting_title;
		public TextView setting_desc;
		public CheckBox setting_switch;
	}

	/**
	 * Shows a dialog with one full-width button per choice. A tap dismisses the dialog and calls
	 * `listener.onItemClick` with a null parent, the view and the index. Handlers must therefore
	 * use `position`, not `parent`.
	 */
	private void showChoseDialog(String title, String message, final String[] items, final AdapterView.OnItemClickListener listener) {

		// A null or empty choice list shows no dialog at all.
		if(items == null || items.length <= 0)
			return;

		final BTAlertDialog dialog = new BTAlertDialog(this);
		dialog.setTitle(title);
		if (message != null && message.length() > 0) {
			dialog.setMessage(message);
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		// Each button is 45dp tall, converted to pixels with the current display density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));

		for (int i = 0; i < items.length; i++) {
			final int pos = i;
			String item = items[pos];
			Button img = new Button(this);
			img.setText(item);
			img.setBackgroundResource(R.drawable.listitem_mystory_item_bg);
			img.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			img.setTextColor(Color.BLACK);
			img.setGravity(Gravity.CENTER);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						// The id is always 0 and the parent is null. Only `position` carries the
						// choice, for example 1 for the second button.
						listener.onItemClick(null, v, pos, 0);
					}
				}
			});
			// The first button has no top margin; later buttons get a 40-pixel gap. Side margins
			// are 50 pixels throughout.
			if (pos == 0) {
				params.setMargins(50, 0, 50, 0);
			} else {
				params.setMargins(50, 40, 50, 0);
			}
			layout.addView(img, params);
		}

		dialog.setView(layout);
		// The positive slot is used as a "取消" button that only closes the dialog.
		dialog.setPositiveButton("取消", null);
		dialog.show();

	}

	/**
	 * Shows a scrolling list of "label/value" strings. Each entry shows its label on the left and
	 * its value on the right. A tap dismisses the dialog and forwards the real parent, view,
	 * position and id to `listener`.
	 */
	private void showListViewDialog(String title, String message, final String[] datas, final AdapterView.OnItemClickListener listener) {

		// A null or empty data array shows no dialog.
		if(datas == null || datas.length <= 0)
			return;

		final BTAlertDialog dialog = new BTAlertDialog(this);
		dialog.setTitle(title);
		if (message != null && message.length() > 0) {
			dialog.setMessage(message);
		}

		View content = getLayoutInflater().inflate(R.layout.common_list_layout_no_navi, null);
		ListView listview = (ListView) content.findViewById(R.id.listview);
		// Caps the list height at half the screen height, so long arrays scroll inside the dialog.
		listview.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
		listview.setOnItemClickListener(listener);
		listview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return datas.length;
			}

			@Override
			public String getItem(int position) {
				return datas[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Expects at least one "/" per entry. `items[0]` becomes the title and `items[1]`
				// the right text.
				String[] items = getItem(position).split("/");

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_setting_arrow, null);
				}

				TextView title = (TextView) convertView.findViewById(R.id.setting_title);
				TextView desc = (TextView) convertView.findViewById(R.id.setting_desc);
				title.setText(items[0]);
				// The right-hand drawable is removed so the list shows plain values with no
				// arrows.
				desc.setText(items[1]);
				desc.setCompoundDrawables(null, null, null, null);

				return convertView;
			}

		});
		// This listener replaces the one set earlier on the same view. It dismisses the dialog
		// before passing the click on, so the caller's handler runs with the dialog already
		// closed.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}

		});
		dialog.setView(content);
		// After `setView` the content has a parent; when that parent exists, its padding is
		// cleared so the list fills the dialog body.
		RelativeLayout container = (RelativeLayout) content.getParent();
		if(container != null){
			container.setPadding(0, 0, 0, 0);
		}
		dialog.setPositiveButton("取消", null);
		dialog.show();
	}

}
