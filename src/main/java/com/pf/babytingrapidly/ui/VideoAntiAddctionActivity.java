/*
 * Lets the user choose the video anti-addiction count and saves it on OK: none, 3, 5, 10, or a
 * custom value changed with plus and minus buttons. onCreate restores the choice from the stored
 * count. onCheckedChanged unchecks the previously checked option whenever another one is checked.
 * onClick writes the checked option's value through VideoAntiAddictionController and then closes
 * the screen.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class VideoAntiAddctionActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private final String PAGE_NAME = "护眼模式";
	
	private KPShadeButton mBtnAdd;
	private KPShadeButton mBtnSubtract;
	private RadioButton mBtnUnlimit;
	private RadioButton mBtnThree;
	private RadioButton mBtnFive;
	private RadioButton mBtnTen;
	private RadioButton mBtnCustom;
	
	/**
	 * The last checked option; onCheckedChanged unchecks it when another is checked, and OK reads
	 * its id.
	 */
	private CompoundButton mCurrentChecked = null;
	
	private TextView mCustomCount;
	
	/**
	 * Custom count shown beside the plus and minus buttons; those buttons keep it between 1 and
	 * 99, but a stored custom value is loaded as it is.
	 */
	private int mCustomSettingCount = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video_anti_addiction);
		setTitle("护眼模式");
		
		mBtnUnlimit = (RadioButton) findViewById(R.id.video_aa_no);
		mBtnUnlimit.setOnCheckedChangeListener(this);
		mBtnThree = (RadioButton) findViewById(R.id.video_aa_3);
		mBtnThree.setOnCheckedChangeListener(this);
		mBtnFive = (RadioButton) findViewById(R.id.video_aa_5);
		mBtnFive.setOnCheckedChangeListener(this);
		mBtnTen = (RadioButton) findViewById(R.id.video_aa_10);
		mBtnTen.setOnCheckedChangeListener(this);
		mBtnCustom = (RadioButton) findViewById(R.id.video_aa_custom);
		mBtnCustom.setOnCheckedChangeListener(this);
		
		mBtnAdd = (KPShadeButton) findViewById(R.id.btn_add);
		mBtnAdd.setOnClickListener(this);
		mBtnSubtract = (KPShadeButton) findViewById(R.id.btn_subtract);
		mBtnSubtract.setOnClickListener(this);
		
		mCustomCount = (TextView) findViewById(R.id.video_custom_count);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		// Reads -1 when nothing is stored, so a first visit lands on the unlimited option, as does
		// any value of 0 or less. Any other value besides 3, 5 or 10 becomes the custom count: 7
		// checks custom and shows 7, while a custom 3 saved earlier reopens as the 3 option with
		// custom back at 10.
		int mSetingCount = SharedPreferencesUtil.getInt(
				"key_video_anti_addiction_count", -1);
		mCustomSettingCount = 10;
		
		if(mSetingCount <= 0){
			// At this first setChecked mCurrentChecked is still null, so onCheckedChanged only
			// sets the icon; the field is assigned right after.
			mBtnUnlimit.setChecked(true);
			mCurrentChecked = mBtnUnlimit;
		}else if(mSetingCount == 3){
			mBtnThree.setChecked(true);
			mCurrentChecked = mBtnThree;
		}else if(mSetingCount == 5){
			mBtnFive.setChecked(true);
			mCurrentChecked = mBtnFive;
		}else if(mSetingCount == 10){
			mBtnTen.setChecked(true);
			mCurrentChecked = mBtnTen;
		}else{
			mBtnCustom.setChecked(true);
			mCurrentChecked = mBtnCustom;
			mCustomSettingCount = mSetingCount;
		}
		
		mCustomCount.setText(String.valueOf(mCustomSettingCount));
	}
	
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Capped at 99 here and floored at 1 below; the display still updates and custom is
			// still checked when a limit stops the change.
			if(mCustomSettingCount < 99){
				mCustomSettingCount ++;
			}
			mCustomCount.setText(String.valueOf(mCustomSettingCount));
			// Checking a button that is already checked fires no change event, so repeated presses
			// do not rerun onCheckedChanged.
			mBtnCustom.setChecked(true);
			break;
		case R.id.btn_subtract:
			if(mCustomSettingCount > 1){
				mCustomSettingCount --;
			}
			mCustomCount.setText(String.valueOf(mCustomSettingCount));
			mBtnCustom.setChecked(true);
			break;
		case R.id.btn_ok:{
			switch (mCurrentChecked.getId()) {
			case R.id.video_aa_no:
				// Unlimited is saved as 0, which reads back as the unlimited option.
				VideoAntiAddictionController.getInstance().setVideoAntiAddictionCount(0);
				break;
			case R.id.video_aa_3:
				VideoAntiAddictionController.getInstance().setVideoAntiAddictionCount(3);
				break;
			case R.id.video_aa_5:
				VideoAntiAddictionController.getInstance().setVideoAntiAddictionCount(5);
				break;
			case R.id.video_aa_10:
				VideoAntiAddictionController.getInstance().setVideoAntiAddictionCount(10);
				break;
			case R.id.video_aa_custom:
				VideoAntiAddictionController.getInstance().setVideoAntiAddictionCount(mCustomSettingCount);
				break;

			default:
				break;
			}
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The selected icon is set on every change, including unchecking. The previous button's
		// nested call lands here too, which is why the unselected icon is applied after
		// setChecked(false).
		buttonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_sellected, 0);
		if(!isChecked){
			return;
		}
		
		// Null only during onCreate's first check, which assigns the field itself.
		if(mCurrentChecked != null){
			mCurrentChecked.setChecked(false);
			mCurrentChecked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radiobtn_unsellected, 0);
			mCurrentChecked = buttonView;
		}
	}
}
