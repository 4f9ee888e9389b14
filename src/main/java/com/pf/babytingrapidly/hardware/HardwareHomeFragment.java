/*
 * Shows the hardware home screen: a list whose header holds a Bluetooth connect view, followed by
 * game entries and a text section label. Tapping an entry reports an analytics event and opens its
 * activity. onCreate builds the data list, attaches the header and adapter, then may start a
 * once-a-day GET whose JSON reply updates HardwareConstants. The adapter and the click handler
 * share mHardwareHomeItem, which mixes HardwareHomeItem entries with plain String labels told
 * apart by instanceof. onDestroy releases the Bluetooth view and cancels any pending request.
 */
package com.pf.babytingrapidly.hardware;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.goodhabit.GoodHabitActivity;
import com.pf.babytingrapidly.hardware.meme.MemeActivity;
import com.pf.babytingrapidly.hardware.mutouren.MutourenActivity;
import com.pf.babytingrapidly.hardware.radish.RadishActivity;
import com.pf.babytingrapidly.hardware.ui.view.BluetoothConnectLayout;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareHomeFragment extends KPAbstractFragment implements View.OnClickListener {

	private BluetoothConnectLayout btConnLayout = null;

	private ImageView mBack;
	/**
	 * 硬件首页Item
	 */
	private ArrayList<Object> mHardwareHomeItem = new ArrayList<Object>();

	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mBottomBarState = BabyTingActivity.BottomBarState.PLAY_BAR;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hardware_home);

		// 返回按钮下移状态栏高度
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Relies on the platform status_bar_height dimen existing, because a zero id from
		// getIdentifier would make this lookup throw.
		int topSize = getResources().getDimensionPixelSize(resourceId);
		mBack = (ImageView) findViewById(R.id.navigation_btn_back);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBack.getLayoutParams();
		lp.setMargins(0, topSize, 0, 0);
		mBack.requestLayout();
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		// Must run before the adapter is set, since getCount reads this list's size.
		initHardwareHomeDatas();
		mListView = (ListView) findViewById(R.id.listview);
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.hardware_home_header, mListView, false);
		btConnLayout = (BluetoothConnectLayout) headerView.findViewById(R.id.bt_conn_layout);

		mListView.addHeaderView(headerView);
		mListView.setAdapter(new HardwareHomeAdater());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition removes the header offset; tapping the header returns its null
				// data and exits here.
				Object itemObj = parent.getItemAtPosition(position);
				if (itemObj == null) {
					return;
				}
				// String labels fail this check, so tapping one does nothing. For example,
				// ListView position 4 maps to data index 3, the "更多设备" label.
				if (itemObj instanceof HardwareHomeItem) {
					HardwareHomeItem item = (HardwareHomeItem)itemObj;
					// Items are routed by icon resource; an entry whose icon matches neither case
					// falls to default and opens its targetActivity.
					switch (item.iconResId) {
					case R.drawable.hardware_accents:{
						String miaomiaoStoreUrl = SharedPreferencesUtil.getString("key_miaomiao_store_url", "http://shop.example/m_index.html");
						Intent intent = new Intent(getActivity(),WebviewActivity.class);
						intent.putExtra("url", miaomiaoStoreUrl);
						intent.putExtra("title", "小苗苗");
						startActivity(intent);
					}
						break;
					case R.drawable.hardware_miaomiao:{
						UmengReport.onEvent("61008");
						Intent intent= new Intent(getActivity(),WebviewActivity.class);
						intent.putExtra("url", "https://webproxy.example/proxy.php?type=154");
						intent.putExtra("title", "苗苗讲故事");
						startActivity(intent);
					}
						break;
					default: {
						//友盟页面统计
						HashMap<String,String> statInfos = new HashMap<String,String>();
						statInfos.put("CON", item.name);
						UmengReport.onEvent("discovery_miao_column", statInfos);

						//跳到各个页面
						Intent intent = new Intent(getActivity(), item.targetActivity);
						startActivity(intent);

					}
						break;
					}
				}
			}
		});
		
		initBaseUrl();
		UmengReport.onEvent("59002");
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (btConnLayout != null) {
			btConnLayout.release();
		}

		if (mBaseUrlRequest != null) {
			mBaseUrlRequest.cancel();
		}
	}

	/**
	 * 初始化硬件首页Item
	 */
	private void initHardwareHomeDatas() {
		HardwareHomeItem item = new HardwareHomeItem();
		item.iconResId = R.drawable.hardware_radish;
		item.name = "宝贝萝卜蹲";
		item.desc = "反应能力培养，激发宝宝无限潜力";
		item.targetActivity = RadishActivity.class;
		mHardwareHomeItem.add(item);

		item = new HardwareHomeItem();
		item.iconResId = R.drawable.hardware_mutouren_image;
		item.name = "123木头人";
		item.desc = "从小锻炼控制力，培养强大的毅力";
		item.targetActivity = MutourenActivity.class;
		mHardwareHomeItem.add(item);

		item = new HardwareHomeItem();
		item.iconResId = R.drawable.hardware_goodhabit;
		item.name = "好习惯引导";
		item.desc = "权威育儿专家提供，好习惯养成更容易";
		item.targetActivity = GoodHabitActivity.class;
		mHardwareHomeItem.add(item);
		
		// A plain String here becomes a section label row, drawn by the adapter's TextView branch.
		mHardwareHomeItem.add("更多设备");

		item = new HardwareHomeItem();
		item.iconResId = R.drawable.hardware_meme;
		item.name = "智能么么";
		item.desc = "全球首款可联接手机微信的“聊天公仔”";
		item.targetActivity = MemeActivity.class;
		mHardwareHomeItem.add(item);
	}

	/**
	 * 向服务器获取BaseUrl
	 */
	private void initBaseUrl() {
		// With no connection it skips the request entirely, so nothing retries until the fragment
		// is created again.
		if (!NetUtils.isNetConnected()) {
			return;
		}

		long currentTime = System.currentTimeMillis();

		// 一天内只请求一次
		if (currentTime - HardwareConstants.REQUEST_TIME < 86400000L) {
			return;
		}
		requestBaseUrlFromServer();
	}

	private HttpTask mBaseUrlRequest;

	public void requestBaseUrlFromServer() {
		// Cancels any earlier task so that at most one request from this fragment is in flight.
		if (mBaseUrlRequest != null) {
			mBaseUrlRequest.cancel();
			mBaseUrlRequest = null;
		}
		    mBaseUrlRequest = new HttpTask(AppSetting.RES_DOMAIN + "machineres/machinelinklist_online.txt", HttpTask.RequestType.GET, new HttpTaskListener() {

			@Override
			public void onRequestSuccess(String aRespnoseData) {
				try {
					JSONParser jsonParser = new JSONParser();
					JSONObject object = jsonParser.createJOSNObject(aRespnoseData);
					// Parse or update errors are printed and swallowed, so a bad reply never
					// reaches the UI.
					HardwareConstants.updateConstants(object);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					EntityManager.getInstance().getWriter().endTransaction();
				}
			}

			@Override
			public void onRequestError(int aErrorCode, String aErrorMessage, Object aRespnoseData) {
				// Returns when the fragment is detached, because there is no activity to post the
				// toast to.
				if (getActivity() == null) {
					return;
				}
				// Posts to the UI thread before dismissing the dialog and showing the toast.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						ToastUtil.showToast("网络错误");
					}
				});
			}
		}) {

			@Override
			protected byte[] getRequestData() {
				// A GET sends no body, so no request data is supplied.
				return null;
			}
		};

		mBaseUrlRequest.closeTCryptor();
		mBaseUrlRequest.setPriority(HttpTask.PRIORITY_IMMEDIATELY);
		mBaseUrlRequest.setTaskName(getClass().getSimpleName());
		HttpManager.getInstance().sendHttpTask(mBaseUrlRequest);
	}

	private class HardwareHomeAdater extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// Two types keep recycled views apart: a convertView passed in always matches the
			// row's kind, so the ViewHolder and TextView casts below hold.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Returns 1 for game entries and 0 for String labels, within the range
			// 0..getViewTypeCount()-1.
			Object item = getItem(position);
			if (item instanceof HardwareHomeItem) {
				return 1;
			}
			return 0;
		}

		@Override
		public int getCount() {
			return mHardwareHomeItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mHardwareHomeItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			Activity activity = getActivity();
			if (item instanceof HardwareHomeItem) {
				ViewHolder viewHolder = null;
				// Inflates and caches child views once per new row; recycled rows reuse the holder
				// stored in the tag.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.item_hardware_home, null);
					viewHolder = new ViewHolder();
					viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
					viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
					viewHolder.desc = (TextView) convertView.findViewById(R.id.item_desc);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				if (item != null && viewHolder != null) {
					viewHolder.icon.setImageResource(((HardwareHomeItem) item).iconResId);
					viewHolder.name.setText(((HardwareHomeItem) item).name);
					viewHolder.desc.setText(((HardwareHomeItem) item).desc);
				}

			} else {
				if (convertView == null) {
					// Builds the label row in code with a fixed height of px_50, as no layout
					// resource is used for it.
					convertView = new TextView(activity);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_50)));
				}
				if (item != null && item instanceof String) {
					((TextView) convertView).setText(item.toString());
					((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.5f);
					((TextView) convertView).setTextColor(activity.getResources().getColor(R.color.text_color_B));
					convertView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0, 0);
					((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
				}else {
					((TextView) convertView).setText("");
				}
				// Setting a listener, even null, marks the view clickable, so the label row
				// consumes its own taps.
				convertView.setOnClickListener(null);
			}
			return convertView;
		}
	}

	/**
	 * One tappable row: the icon drawable shown (and used to route clicks), a title, a subtitle,
	 * and the activity to launch.
	 */
	private static class HardwareHomeItem {
		public int iconResId;
		public String name;
		public String desc;
		public Class<? extends Activity> targetActivity;
	}

	/**
	 * Caches a game row's child views so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView desc;
	}
}
