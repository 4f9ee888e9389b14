/*
 * Shows a fixed changelog of developer-mode features in a ListView. onCreate fills mInfoItems once
 * through initInfo and then attaches DevelopAdater, which reads that list by position. Each entry
 * is either a version header (type 1, whose desc holds a release date) or a feature line (type 0,
 * whose desc is HTML with colour tags and line breaks). Insertion order is display order, so each
 * header must be added just before its own feature lines.
 */
package com.pf.babytingrapidly.develop;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;

import java.util.ArrayList;

public class DevelopModeInfoActivity extends KPAbstractCompatActivity
{
	/**
	 * Written only by initInfo and read by the adapter by index, so list order is exactly the
	 * on-screen order.
	 */
	private ArrayList<InfoItem> mInfoItems = new ArrayList<InfoItem>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_develop_mode_info);
		setTitle("开发者模式说明");

		// initInfo must run before setAdapter, because the adapter reports its count straight from
		// mInfoItems and would show an empty list if filled afterwards.
		initInfo();
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new DevelopAdater());
	}

	private void initInfo()
	{
		// Each version header (type 1) is followed by its numbered feature lines (type 0). A
		// header's second argument is shown as plain text after a label, while a feature
		// description is parsed as HTML, so font tags and br tags must stay well formed.
		InfoItem item = null;

		item = new InfoItem("V1.3.1版本", "2015-12-31", 1);
		mInfoItems.add(item);

		item = new InfoItem("1.增加了切换<font color='red'>新老用户</font>选项：", 
				"手动切换新老用户，方便测试首页数据。", 0);
		mInfoItems.add(item);


		item = new InfoItem("V1.3版本", "2015-08-05", 1);
		mInfoItems.add(item);


		item = new InfoItem("1.增加了Degug模式开关：", "打开时，会打印Log，同时会影响一些测试逻辑，例如:静默下载默认时间为10分钟，否则为3天。", 0);
		mInfoItems.add(item);

		item = new InfoItem("V1.2版本", "2015-06-26", 1);
		mInfoItems.add(item);


		item = new InfoItem("1.显示设备IMEI／信鸽Token：", 
				"信鸽Token用于信鸽Push对设备发送<font color='red'>Push</font>的设备唯一标识。", 0);
		mInfoItems.add(item);
		
		item = new InfoItem("2.增加了信息复制功能：", 
				"设备ID／设备AndroidID／IMEI／信鸽Token 点击<font color='red'>可以进行复制</font>。", 0);
		mInfoItems.add(item);

		item = new InfoItem("3.增加了开发者模式悬浮窗功能：", 
				"程序内打开快速进入开发者模式界面的<font color='red'>悬浮窗入口</font>，点击即可进入开发者模式。", 0);
		mInfoItems.add(item);

		item = new InfoItem("4.增加了首页渠道活动开关功能：", 
				"用于测试同学测试首页渠道运营的<font color='red'>大转盘抽奖</font>活动功能。", 0);
		mInfoItems.add(item);

		item = new InfoItem("5.增加了开发者模式还原设置功能：", 
				"可以还原所有开发者模式的设置信息，清除后等同于<font color='red'>关闭开发者模式并重新开启，并且会清除宝贝听听所有数据</font>。<br>", 0);
		mInfoItems.add(item);
		
		item = new InfoItem("6.增加了显示开发者模式更新说明界面：", 
				"显示开发者模式的开发历程和主要功能的说明。<br>", 0);
		mInfoItems.add(item);


		item = new InfoItem("V1.1版本", "2015-06-10", 1);
		mInfoItems.add(item);

		item = new InfoItem("1.增加闪屏测试功能：", 
				"快速测试当前LC已配置的所有闪屏，显示闪屏<font color='red'>图片、有效期和跳转</font>等信息。", 0);
		mInfoItems.add(item);

		item = new InfoItem("2.增加Banner测试功能：", 
				"快速测试当前LC已配置的所有Banner，显示Banner<font color='red'>图片、有效期和跳转</font>等信息。", 0);
		mInfoItems.add(item);

		item = new InfoItem("3.增加跳转协议测试功能：", 
				"通过扫描跳转协议生成的<font color='red'>二维码</font>图片，直接测试协议是否可正确跳转。", 0);
		mInfoItems.add(item);

		item = new InfoItem("4.增加了宝贝听听数据初始化功能：", 
				"<font color='red'>可清除宝贝听听所有数据</font>，包括下载的故事，缓存的故事和图片，数据库存储数据等。<br>", 0);
		mInfoItems.add(item);


		item = new InfoItem("V1.0版本", "2015-06-01", 1);
		mInfoItems.add(item);

		item = new InfoItem("1.增加服务器切换功能：", "可以自由切换 测试服务器／预发布服务器／正式服务器，切换服务器<font color='red'>将会删除宝贝听听所有数据</font>，包括下载的故事，缓存的故事和图片，数据库存储数据等。", 0);
		mInfoItems.add(item);

		item = new InfoItem("2.增加LC切换功能：", "可修改发送<font color='red'>网络请求</font>时所带的LC信息。", 0);
		mInfoItems.add(item);

		item = new InfoItem("3.增加渠道切换功能：", "可以切换<font color='red'>渠道号</font>。", 0);
		mInfoItems.add(item);

		item = new InfoItem("4.显示版本号／设备ID／设备AndroidID信息：", 
				"版本号为当前应用程序的<font color='red'>版本号</font>；<br>设备ID为发送<font color='red'>Jce协议网络请求</font>时的设备唯一标识；<br>AndroidID为<font color='red'>老版本网络请求</font>时的设备唯一标识。<br>", 0);
		mInfoItems.add(item);

	}

	private class InfoItem
	{
		private String title;
		private String desc;
		/**
		 * Also serves as the ListView view type id, so it must stay within 0 to
		 * getViewTypeCount()-1; only 0 and 1 are used.
		 */
		private int type;//0-普通内容，1-版本号
		public InfoItem(String title, String desc, int type)
		{
			this.title = title;
			this.desc = desc;
			this.type = type;
		}
	}

	private class ViewHolder
	{
		public TextView item_title;
		public TextView item_desc;
	}

	private class DevelopAdater extends BaseAdapter
	{
		@Override
		public int getViewTypeCount()
		{
			// Two view types make ListView recycle header rows and content rows separately, so the
			// convertView passed to getView always comes from the same layout as the row being
			// bound.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			InfoItem item = getItem(position);
			// Returns the entry's type as is, which is valid only because every entry uses 0 or 1.
			return item.type;
		}

		@Override
		public int getCount()
		{
			return mInfoItems.size();
		}

		@Override
		public InfoItem getItem(int position)
		{
			return mInfoItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			InfoItem item = getItem(position);

			// Any type other than 1 falls into the content branch, so header rows are picked only
			// by an exact match with 1.
			if (item.type == 1)
			{
				if (convertView == null)
				{
					convertView = getLayoutInflater().inflate(R.layout.item_develop_info_title, null);

					// The holder caches both TextViews in the row's tag, so a recycled row skips
					// the findViewById lookups.
					holder = new ViewHolder();
					holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
					holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				// If a layout lacks either id, findViewById yields null and the row is returned
				// without text instead of throwing.
				if (holder != null && holder.item_title != null && holder.item_desc != null)
				{
					holder.item_title.setText(item.title);
					// The header's desc is shown as plain text after a fixed label, so HTML in it
					// would appear literally.
					holder.item_desc.setText("更新时间："+item.desc);
				}
			}
			else
			{
				if (convertView == null)
				{
					convertView = getLayoutInflater().inflate(R.layout.item_develop_info_content, null);

					holder = new ViewHolder();
					holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
					holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				if (holder != null && holder.item_title != null && holder.item_desc != null)
				{
					holder.item_title.setText(item.title);
					// Html.fromHtml turns the font color tags into coloured spans and br into line
					// breaks; text without tags is shown unchanged.
					holder.item_desc.setText(Html.fromHtml(item.desc));
				}
			}

			return convertView;
		}

	}

}
