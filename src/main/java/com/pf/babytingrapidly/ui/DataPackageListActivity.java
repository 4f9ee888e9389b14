/*
 * Lists offline story packages (zip archives) found in each storage device's offline-package
 * folder, lets the user select them, and imports or deletes the selection. onCreate scans the
 * folders on a worker thread and hands the parsed DatPackage list to the main thread through
 * mUiHandler, where it replaces mPackagenList and refreshes the adapter. mPackagenList holds every
 * row and mToOperateList the selected subset; the row checkboxes, the check-all box, the delete
 * path and the import dialog all read or edit these two lists. Imports go through WaittingDialog,
 * which passes a name-to-file map to ImportManager and, as the ImportListener, drives its progress
 * bar from the callbacks.
 */
package com.pf.babytingrapidly.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.offline.ImportError;
import com.pf.babytingrapidly.offline.ImportListener;
import com.pf.babytingrapidly.offline.ImportManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.StorageManager;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DataPackageListActivity extends KPAbstractCompatActivity implements View.OnClickListener,UmengReport.UmengPage{

	/**
	 * Page name reported to UmengReport through getPageName.
	 */
	private final String PAGE_NAME = "故事离线包";
	private KPRefreshListView mListView;
	private LayoutInflater mInflate;
	private View mOperateLayout;
	private DatPackageListAdapter mAdapter = null;
	/**
	 * All packages found by the scan; adapter rows map one-to-one onto this list's order.
	 */
	private ArrayList<DatPackage> mPackagenList = new ArrayList<DataPackageListActivity.DatPackage>();
	/**
	 * Selected packages, drawn from mPackagenList; row clicks keep it free of duplicates by
	 * removing before adding.
	 */
	private ArrayList<DatPackage> mToOperateList = new ArrayList<DataPackageListActivity.DatPackage>();
	private Handler mUiHandler;
	private WaittingDialog mWaittingDialog = null;
	private CheckBox mCheckAll = null;
	private Dialog mDescribeDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_package_list);
		setTitle("离线故事包管理");
		mListView = (KPRefreshListView) findViewById(R.id.listview);
		mOperateLayout = findViewById(R.id.c_Operateayout);
		mOperateLayout.setVisibility(View.INVISIBLE);
		mAdapter = new DatPackageListAdapter();
		// Every notifyDataSetChanged passes through here, so the empty-state view and the
		// operation bar follow the list size after each change.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				showNoDataLayout();
			}
		});
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setAdapter(mAdapter);
		// Created on the main thread before the scan starts, so the worker's post below runs its
		// result on the UI thread.
		mUiHandler = new Handler();
		mInflate = LayoutInflater.from(this);
		showLoadingDialog();
		// File and zip reads stay off the main thread; results collect in a local list and reach
		// mPackagenList only inside the posted runnable.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<DatPackage> iPackagenList = new ArrayList<DataPackageListActivity.DatPackage>();
				ArrayList<StorageManager.StorageDevice> iDeviceList = FileUtils.getAllDeviceList();
				for (StorageManager.StorageDevice iDevice : iDeviceList) {
					File iDir = new File(iDevice.getOfflineDataPackageDir());
					if(iDir.exists() && iDir.isDirectory()){
						File[] iFiles = iDir.listFiles();
						if(null != iFiles){
							for(File iTempFile : iFiles){
								ZipFile iTempZipFile = null;
								try {
									if(!iTempFile.getName().endsWith(".zip"))continue;
									iTempZipFile = new ZipFile(iTempFile);
									// Only the first entry is read, and a package is kept only if
									// it is a directory named "name_count". Example: entry
									// "Bedtime_12/" loses its slashes to "Bedtime_12", splits to
									// "Bedtime" and "12", giving PackageName "Bedtime" and
									// FileCount 12. An empty archive, a name without an underscore
									// or a non-numeric count throws, lands in the last catch, and
									// the file is skipped.
									ZipEntry iEntry = iTempZipFile.entries().nextElement();
									if(iEntry.isDirectory()){
										String iName = iEntry.getName().replace("/", "");
										String[] iInfos = URLDecoder.decode(iName).split("_");
										DatPackage iTempDatPackage = new DatPackage();
										iTempDatPackage.PackageName = iInfos[0];
										iTempDatPackage.FileCount = Integer.parseInt(iInfos[1]);
										iTempDatPackage.RealFile = iTempFile;
										iPackagenList.add(iTempDatPackage);
									}
								} catch (ZipException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (Exception e){
									KPLog.w(e);
								}finally{
									// Closes the archive on every path that opened it, including
									// after a parse failure; skipped non-zip names never opened
									// one, so the field is still null.
									if(null != iTempZipFile){
										try {
											iTempZipFile.close();
										} catch (IOException e) {
											KPLog.w(e);
										}
									}
								}
							}
						}
					}
				}
				mUiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Clear then add replaces the list wholesale, so the rows show exactly
						// what this scan found.
						mPackagenList.clear();
						mPackagenList.addAll(iPackagenList);
						dismissLoadingDialog();
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();

		mWaittingDialog = new WaittingDialog(this);
		mWaittingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Import clicks stay blocked until this delayed reset runs 100 ms after the dialog
				// closes.
				mUiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWaittingDialog.isCanImportAgain = true;
					}
				}, 100);
			}
		});
		findViewById(R.id.c_ImportBtn).setOnClickListener(this);
		findViewById(R.id.c_DeleteBtn).setOnClickListener(this);
		mCheckAll = (CheckBox) findViewById(R.id.c_CheckAllCB);
		mCheckAll.setOnClickListener(this);
		findViewById(R.id.c_UseageHelp).setOnClickListener(this);
		
	}
	/**
	 * Time of the last accepted click, used for the debounce below.
	 */
	long mCurClickTime = 0;
	@Override
	public void onClick(View v) {
		// Clicks within 200 ms of the last accepted one are dropped, and the time updates only
		// when a click passes: clicks at 1000, 1150 and 1250 ms run the first and third.
		if(System.currentTimeMillis() - mCurClickTime < 200 )return;
		mCurClickTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.c_CheckAllCB:{
			// Check-all rebuilds the selection, all packages when checked and none when unchecked,
			// then redraws so every row's checkbox matches.
			mToOperateList.clear();
			if(mCheckAll.isChecked()){
				mToOperateList.addAll(mPackagenList);
			}
			mAdapter.notifyDataSetChanged();
		}
			break;
		case R.id.c_ImportBtn:{
			// isCanImportAgain is false while the progress dialog is up and for 100 ms after it
			// closes, so import taps then do nothing.
			if(mWaittingDialog.isCanImportAgain){
				if(mToOperateList.size() == 0){
					showToast("请选择包之后再批量导入！");
					return;
				}
				mWaittingDialog.doImportAll();
			}
		}
			break;
		case R.id.c_DeleteBtn:{
			if(mToOperateList.size() == 0){
				showToast("请选择包之后再批量删除！");
				return;
			}
			doDeleteAll();
		}
			break;
		case R.id.c_UseageHelp:{
			showDescribeDialog();
		}
			break;
		default:
			break;
		}
	}
	private void doDeleteAll() {
		BTAlertDialog iDialog = new BTAlertDialog(this);
		iDialog.setTitle("删除故事包？");
		iDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes each selected archive from storage, drops those packages from the full
				// list and empties the selection before redrawing.
				if(mToOperateList.size() > 0){
					for (DatPackage iTemp : mToOperateList) {
						iTemp.RealFile.delete();
					}
					mPackagenList.removeAll(mToOperateList);
					mToOperateList.clear();
					mAdapter.notifyDataSetChanged();
				}else{
					showToast("请选择包之后再批量删除！");
				}
			}
		});
		iDialog.setNegativeButton("取消", null);
		iDialog.show();
	}

	/**
	 * Progress dialog that starts imports and receives the ImportListener callbacks; back and
	 * outside touches don't close it, and its cancel button asks ImportManager to cancel.
	 */
	private class WaittingDialog extends ProgressDialog implements ImportListener {
		public boolean isCanImportAgain = true;

		public WaittingDialog(Context context) {
			super(context);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			setIndeterminate(false);
			setTitle("导入离线故事包");
			setButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ImportManager.getInstance().cancel();
				}
			});
		}
		@Override
		public void show() {
			// Marks the dialog busy before showing; the dismiss listener set in onCreate clears
			// the flag again.
			isCanImportAgain = false;
			super.show();
		}
		
		
		/**
		 * Builds a map keyed by package name from the selection and sets the bar maximum to the
		 * summed file counts, e.g. selected packages of 12 and 8 files give a maximum of 20.
		 */
		public void doImportAll() {
			HashMap<String, File> iMap = new HashMap<String, File>();
			int mMax = 0;
			for (DatPackage iTemp : mToOperateList) {
				iMap.put(iTemp.PackageName, iTemp.RealFile);
				mMax += iTemp.FileCount;
			}
			WaittingDialog.this.setProgress(0);
			WaittingDialog.this.setMax(mMax);
			if (!WaittingDialog.this.isShowing()) {
				WaittingDialog.this.show();
			}
			ImportManager.getInstance().importOfflineStoryPkg(iMap, WaittingDialog.this);
		}
		
		/**
		 * Imports one package with the bar sized to its FileCount; it checks the busy flag itself,
		 * whereas doImportAll relies on onClick for that check.
		 */
		public void doImport(DatPackage aDatPackage) {
			if (isCanImportAgain) {
				WaittingDialog.this.setProgress(0);
				WaittingDialog.this.setMax(aDatPackage.FileCount);
				if (!WaittingDialog.this.isShowing()) {
					WaittingDialog.this.show();
				}
				HashMap<String, File> iMap = new HashMap<String, File>();
				iMap.put(aDatPackage.PackageName, aDatPackage.RealFile);
				ImportManager.getInstance().importOfflineStoryPkg(iMap, WaittingDialog.this);
			}
		}
		
		@Override
		public void start(String aName, int total) {
			WaittingDialog.this.setTitle("开始导入 " + aName);
			WaittingDialog.this.setMax(total);
		}
		@Override
		public void progress(String aName ,int total, int current) {
			// The listener's total replaces the precomputed maximum when they differ, so the bar
			// follows the import's own count.
			if(WaittingDialog.this.getMax() != total){
				WaittingDialog.this.setMax(total);
			}
			WaittingDialog.this.setProgress(current);
		}
		@Override
		public void complete(int successCount) {
			showInfoDiaolog("导入完成", "已成功导入" + successCount + "个资源!\r\n" + "故事存放在“我的故事->本地音频或本地视频”中");
			// Fills the bar before closing; dismiss runs only while the dialog still has a window.
			WaittingDialog.this.setProgress(WaittingDialog.this.getMax());
			if (null != getWindow()) {
				WaittingDialog.this.dismiss();
			}
		}
		@Override
		public void failed(String name, int successCount, ImportError error) {
			// Each of three error codes shows its own message: storage full with the imported
			// count, storage removed, or just the imported count. Any other code shows no message
			// but still closes the dialog.
			if (error.getErrorCode() == 302) {
				showInfoDiaolog("导入未完成", "设备SD卡已满！\r\n" + "本次操作仅导入了" + successCount + "个资源。\r\n" + "请清理一下SD卡后再导入吧~");
			} else if (error.getErrorCode() == 301) {
				showInfoDiaolog("导入未完成", "设备的SD卡已被移除，请插入SD卡后再试！");
			} else if (error.getErrorCode() == 300) {
				showInfoDiaolog("导入未完成", "本次操作仅导入了" + successCount + "个资源。");
			}
			if (null != WaittingDialog.this.getWindow()) {
				WaittingDialog.this.dismiss();
			}
		}
	}

	private void showInfoDiaolog(String aTitle, String aMsg){
		// Shows the message in an InfoDialog with a single acknowledge button.
		new InfoDialog(DataPackageListActivity.this).setInfo(aMsg).setBtnText("知道了").show();
	}
	
	/**
	 * With no packages, shows the alert text and hides both the list and the operation bar;
	 * otherwise hides the alert and shows both.
	 */
	public void showNoDataLayout() {
		if(mAdapter.getCount() == 0){
			showAlertView("没有需要导入的故事包\n快去stories.example\n下载故事包吧~");
			mListView.setVisibility(View.INVISIBLE);
			mOperateLayout.setVisibility(View.INVISIBLE);
		}else{
			hideAlertView();
			mListView.setVisibility(View.VISIBLE);
			mOperateLayout.setVisibility(View.VISIBLE);
		}
	}

	private class DatPackageListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mPackagenList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPackagenList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when convertView is null, and its
			// ItemHolder comes from the tag set in createView.
			View iItemView = convertView;
			if(null == iItemView){
				iItemView = createView();
			}
			DatPackage iDataPackage = mPackagenList.get(position);
			ItemHolder iHolder = (ItemHolder) iItemView.getTag();
			iHolder.PackageName.setText(iDataPackage.PackageName);
			iHolder.FileCount.setText(("共" + String.valueOf(iDataPackage.FileCount) + "个"));
			// Checkbox state comes from mToOperateList, not from whatever the recycled view last
			// showed.
			if(mToOperateList.contains(iDataPackage)){
				iHolder.CheckBtn.setChecked(true);
			}else{
				iHolder.CheckBtn.setChecked(false);
			}
			// Rebinding PackageBean makes a recycled row's click act on the package it now
			// displays.
			iHolder.PackageBean = iDataPackage;
			return iItemView;
		}

		private View createView() {
			View iItemView = mInflate.inflate(R.layout.datpackage_list_item, null);
			ItemHolder iHolder = new ItemHolder();
			iHolder.PackageName = (TextView) iItemView.findViewById(R.id.item_name);
			iHolder.CheckBtn = (CheckBox) iItemView.findViewById(R.id.checkbox_selecte);
			iHolder.CheckBtn.setOnClickListener(iHolder);
			iHolder.FileCount = (TextView) iItemView.findViewById(R.id.item_count);
			iItemView.setTag(iHolder);
			return iItemView;
		}

		private class ItemHolder implements View.OnClickListener{
			TextView PackageName;
			TextView FileCount;
			CheckBox CheckBtn;
			DatPackage PackageBean;
			@Override
			public void onClick(View v) {
				// Removing first means a re-check never adds a duplicate. Then check-all is
				// synced: selecting the last unselected package ticks it, and unchecking any
				// package clears it.
				mToOperateList.remove(PackageBean);
				if(CheckBtn.isChecked()){
					mToOperateList.add(PackageBean);
					if(mToOperateList.size() == mPackagenList.size()){
						mCheckAll.setChecked(true);
					}
				}else{
					if(mToOperateList.size() != mPackagenList.size()){
						mCheckAll.setChecked(false);
					}
				}
				
			}
		}
	}
	/**
	 * One archive: name and file count parsed from its first entry, plus the file used for import
	 * and deletion; FileCount stays -1 until parsed.
	 */
	private class DatPackage{
		String PackageName = null;
		int FileCount = -1;
		File RealFile = null;
	}
	private void showDescribeDialog(){
		// Built once and reused; anchored to the bottom at the full display width, and closable by
		// back or an outside touch.
		if(null == mDescribeDialog){
			// 创建自定义样式dialog
			mDescribeDialog = new Dialog(this, R.style.dialog);
			mDescribeDialog.getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
			mDescribeDialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			mDescribeDialog.setContentView(R.layout.dialog_offline_datapkg_helpinfo_layout);
			WindowManager.LayoutParams p = mDescribeDialog.getWindow().getAttributes();
			p.width = getWindowManager().getDefaultDisplay().getWidth();
			mDescribeDialog.getWindow().setAttributes(p);
			mDescribeDialog.setCancelable(true);
			mDescribeDialog.setCanceledOnTouchOutside(true);
		}
		mDescribeDialog.show();
	}
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
