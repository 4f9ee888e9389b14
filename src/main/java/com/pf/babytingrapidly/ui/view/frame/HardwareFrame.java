/*
 * Builds the hardware home screen. It is a list with a Bluetooth connection header above a fixed
 * set of device entries and one plain text label row. Tapping an entry either opens a web page or
 * starts that device's activity. On creation it may fetch a remote JSON config into
 * HardwareConstants, but only when the network is up and at least a day has passed since
 * HardwareConstants.REQUEST_TIME. On destroy it releases the Bluetooth layout and cancels that
 * request.
 */
package com.pf.babytingrapidly.ui.view.frame;

import android.app.Activity;
import android.content.Intent;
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
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HardwareFrame extends KPBaseFrame implements View.OnClickListener {
  private BluetoothConnectLayout btConnLayout = null;

  // 支持的硬件设备
  private ArrayList<Object> mHardwareHomeItem = new ArrayList<Object>();
  private Activity mActivity;
  private ImageView mBack;
  private HttpTask mBaseUrlRequest;

  public HardwareFrame(Activity activity) {
    super(activity);
    this.mActivity = activity;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    setContentView(R.layout.fragment_hardware_home);

    // The data must be filled before the adapter is attached, because getCount reads this list
    // directly and nothing notifies the adapter of later changes.
    initHardwareHomeDatas();
    mListView = (ListView) findViewById(R.id.listview);
    View header = mActivity.getLayoutInflater().inflate(R.layout.hardware_home_header, mListView, false);
    btConnLayout = (BluetoothConnectLayout) header.findViewById(R.id.bt_conn_layout);
    // The header occupies list position 0, so adapter position n appears at list position n+1;
    // getItemAtPosition below accounts for this offset.
    mListView.addHeaderView(header);
    mListView.setAdapter(new HardwareHomeAdater());

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object itemObj = parent.getItemAtPosition(position);
        // Filters out the header row and the String label rows, so only real device entries go on
        // to dispatch.
        if (itemObj == null || !(itemObj instanceof HardwareHomeItem)) {
          return;
        }
        HardwareHomeItem item = (HardwareHomeItem) itemObj;
        // Dispatch is keyed on the icon resource, not the name: two specific drawables open a
        // WebviewActivity, and every other entry starts its own tarmActivity.
        switch (item.iconResId) {
        case R.drawable.hardware_miaomiao:
          UmengReport.onEvent("61008");
          String miaomiaoUrl = "https://webproxy.example/proxy.php?type=154";
          Intent miaomiaoIntent = new Intent(mActivity, WebviewActivity.class);
          miaomiaoIntent.putExtra("url", miaomiaoUrl);
          miaomiaoIntent.putExtra("title", "\u82d7\u82d7\u8bb2\u6545\u4e8b");
          mActivity.startActivity(miaomiaoIntent);
          break;

        case R.drawable.hardware_accents:
          // The store URL comes from shared preferences under key_miaomiao_store_url, falling back
          // to the built-in default when the key is absent.
          String storeUrl = SharedPreferencesUtil.getString("key_miaomiao_store_url", "http://store.example/m_index.html");

          Intent intent = new Intent(mActivity, WebviewActivity.class);
          intent.putExtra("url", storeUrl);
          intent.putExtra("title", "\u5c0f\u82d7\u82d7");
          mActivity.startActivity(intent);
          break;

        default:
          // The analytics event carries the tapped entry's display name under the key CON.
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("CON", item.name);
          UmengReport.onEvent("discovery_miao_column", map);
          Intent toItemIntent = new Intent(mActivity, item.tarmActivity);
          mActivity.startActivity(toItemIntent);
          break;
        }
      }
    });

    // Called last so the list is already shown while the optional config fetch runs in the
    // background.
    initBaseUrl();
    UmengReport.onEvent("59002");
  }

  
  @Override
  public void onClick(View v) {
  }

  
  @Override
  protected void onDestory() {
    super.onDestory();
    // Releases the header's Bluetooth layout, which was captured during onCreate.
    if (btConnLayout != null) {
      btConnLayout.release();
    }
    // Cancelling the pending request keeps its callbacks from touching this frame after it is torn
    // down.
    if (mBaseUrlRequest != null) {
      mBaseUrlRequest.cancel();
    }
  }

  /**
   * 支持的硬件设备设置
   */
  private void initHardwareHomeDatas() {
    HardwareHomeItem item = new HardwareHomeItem();
    item.iconResId = R.drawable.hardware_radish;
    item.name = "宝贝萝卜蹲";
    item.desc = "反应能力培养，激发宝宝无限潜力";
    item.tarmActivity = RadishActivity.class;
    mHardwareHomeItem.add(item);

    item = new HardwareHomeItem();
    item.iconResId = R.drawable.hardware_mutouren_image;
    item.name = "123木头人";
    item.desc = "从小锻炼控制力，培养强大的毅力";
    item.tarmActivity = MutourenActivity.class;
    mHardwareHomeItem.add(item);

    item = new HardwareHomeItem();
    item.iconResId = R.drawable.hardware_goodhabit;
    item.name = "好习惯引导";
    item.desc = "权威育儿专家提供，好习惯养成更容易";
    item.tarmActivity = GoodHabitActivity.class;
    mHardwareHomeItem.add(item);

    mHardwareHomeItem.add("更多设备");

    item = new HardwareHomeItem();
    item.iconResId = R.drawable.hardware_meme;
    item.name = "智能么么";
    item.desc = "全球首款可联接手机微信的“聊天公仔”";
    item.tarmActivity = MemeActivity.class;
    mHardwareHomeItem.add(item);
  }

  private final void initBaseUrl() {
    if (NetUtils.isNetConnected()) {
      // 如果超过一天
      if (System.currentTimeMillis() - HardwareConstants.REQUEST_TIME >= 1000 * 60 * 60 * 24) {
        requestBaseUrlFromServer();
      }
    }
  }

  public void requestBaseUrlFromServer() {
    // Cancels and drops any earlier request so that only one config fetch is outstanding at a
    // time.
    if (mBaseUrlRequest != null) {
      mBaseUrlRequest.cancel();
      mBaseUrlRequest = null;
    }
    mBaseUrlRequest = new HttpTask("https://img.example/BabyTingPicAudio/machineres/machinelinklist_online.txt", HttpTask.RequestType.GET, new HttpTaskListener() {
      @Override
      public void onRequestSuccess(String content) {
        try {
          JSONParser jsonParser = new JSONParser();
          JSONObject data = jsonParser.createJOSNObject(content);
          HardwareConstants.updateConstants(data);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Placed in finally so the writer's endTransaction runs even when the content fails to
          // parse or updateConstants throws.
          EntityManager.getInstance().getWriter().endTransaction();
        }
      }

      @Override
      public void onRequestError(int errorCode, String errorMessage, Object aRespnoseData) {
        // The error callback may arrive off the UI thread, so the dialog and toast are posted
        // through runOnUiThread.
        if (mActivity != null) {
          mActivity.runOnUiThread(new Runnable() {
            public void run() {
              dismissLoadingDialog();
              ToastUtil.showToast("网络错误");
            }
          });
        }
      }

    }) {
      @Override
      protected byte[] getRequestData() {
        // Returns no request body, which matches the GET request type.
        return null;
      }
    };
    mBaseUrlRequest.closeTCryptor();
    // Marks the task for immediate scheduling and names it after this class before handing it to
    // the shared HttpManager.
    mBaseUrlRequest.setPriority(HttpTask.PRIORITY_IMMEDIATELY);
    mBaseUrlRequest.setTaskName(getClass().getSimpleName());
    HttpManager.getInstance().sendHttpTask(mBaseUrlRequest);
  }

  // *****************************************************************
  // 支持的硬件设备
  // *****************************************************************
  private static class HardwareHomeItem {
    /**
     * This icon resource is also the key that the item-click switch uses to choose the action.
     */
    public int iconResId;
    public String name;
    public String desc;
    /**
     * The activity started for entries that fall through to the default branch.
     */
    public Class<? extends Activity> tarmActivity;
  }

  private class ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView desc;
  }

  /**
   * Assigned in onCreate before the adapter is set; the adapter itself reads mHardwareHomeItem
   * rather than this view.
   */
  private ListView mListView;

  private class HardwareHomeAdater extends BaseAdapter {
    @Override
    public int getViewTypeCount() {
      // There are two view types so that ListView only recycles a row into a row of the same kind.
      // Without this, a label TextView could be handed back as convertView for a device entry, and
      // the ViewHolder cast would fail.
      return 2;
    }

    @Override
    public int getItemViewType(int position) {
      Object obj = getItem(position);
      // Type 1 is a device entry and type 0 is a String label; the value must stay below
      // getViewTypeCount.
      return obj instanceof HardwareHomeItem ? 1 : 0;
    }

    public int getCount() {
      return mHardwareHomeItem.size();
    }

    public Object getItem(int position) {
      return mHardwareHomeItem.get(position);
    }

    public long getItemId(int position) {
      // Positions double as ids; the list is fixed once built, so ids stay stable.
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      Object item = getItem(position);
      Activity context = mActivity;
      if (item instanceof HardwareHomeItem) {
        ViewHolder holder;
        if (convertView == null) {
          // Device rows inflate item_hardware_home and cache their three child views in a
          // ViewHolder tag, so a recycled row skips findViewById.
          convertView = context.getLayoutInflater().inflate(R.layout.item_hardware_home, null);
          holder = new ViewHolder();
          holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
          holder.name = (TextView) convertView.findViewById(R.id.item_name);
          holder.desc = (TextView) convertView.findViewById(R.id.item_desc);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        if (item != null && holder != null) {
          holder.icon.setImageResource(((HardwareHomeItem) item).iconResId);
          holder.name.setText(((HardwareHomeItem) item).name);
          holder.desc.setText(((HardwareHomeItem) item).desc);
        }
      } else {
        if (convertView == null) {
          convertView = new TextView(context);
          // Label rows are bare TextViews sized to full width and the px_50 dimension in height,
          // with no layout file.
          convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_50)));
        }
        if (item != null && item instanceof String) {
          ((TextView) convertView).setText(item.toString());
          ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
          ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.text_color_B));
          // Indents the label text from the left by the px_20 dimension.
          convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0, 0);
          ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
        } else {
          ((TextView) convertView).setText("");
        }
        // Setting a click listener, even a null one, makes the label view clickable. Taps on it
        // are then consumed by the row itself and never reach the list's item-click handler.
        convertView.setOnClickListener(null);
      }
      return convertView;
    }
  }

}
