/*
 * Shows and edits the logged-in user's baby profile: nickname, gender, birthday, district, phone,
 * email and head picture. It also links to the wallet, purchases and an order-query web page.
 * onCreate makes the fragment the click listener for every view and fills the views from the login
 * manager's current KPUserInfo through setBabyInfo, or finishes at once when no one is logged in.
 * Each edit works on a copy of the current KPUserInfo with one field changed, and saveUserInfo
 * stores that copy asynchronously behind a progress dialog and redraws the views on success. Head
 * pictures are chosen in TakePicDialog, processed by the inner PictureUtilController subclass and
 * uploaded separately. The shared bFinish flag stops clicks, saves and redraws once the fragment
 * is finishing.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.net.imageload.ImageDisplayListener;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.PictureUtilController;
import com.pf.babytingrapidly.ui.view.BitmapAlphaAnimation;
import com.pf.babytingrapidly.ui.view.DatePickerDialog;
import com.pf.babytingrapidly.ui.view.DistrictPickerDialog;
import com.pf.babytingrapidly.ui.view.KPTextView;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class BabyCenterFragment extends KPAbstractFragment implements View.OnClickListener, UmengReport.UmengPage
{
    /**
     * Maximum input length for the nickname dialog; the phone and email dialogs pass their own
     * limits of 11 and 60.
     */
    public static final int NameMaxLen = 10;

    // 原始图片的目录
    public static final String PictureTemp = FileUtils.getDefaultStorageDevice().getUserHeadIconDir() + File.separator + "baby_photo";
    // 裁剪后的目录
    public static final String PictureTempCrop = FileUtils.getDefaultStorageDevice().getUserHeadIconDir() + File.separator + "baby_photo_crop";
    private static BabyCenterFragment instance;

    /**
     * One constant serves both as the title bar text and as the page name returned by getPageName
     * for reporting.
     */
    private final String PAGE_NAME = "宝贝信息";

	private TextView mBabyName; //宝贝的昵称
	private TextView mBabyBirthday; //宝贝的生日
	private TextView mBabyDistrict; //宝贝的地区
	private TextView mBabyUserId;   //宝贝的userId
	private TextView mBabyPhone;  //宝贝的联系方式
	private TextView mBabyEmail;  //宝贝的电子邮箱
	private KPTextView mBabyPhoto; //宝贝的头像
	private View mBtnMoney = null;
    private View mTextMoney = null;
    private View mBtnBuys = null;
	private RadioButton mMaleRadioButton,mFemalRadioButton;

    private TakePicDialog mTakePicDialog = null;
    private PictureUtilControllerImpl mPicUtilController = null;
    private BabyTingLoginManager mBabyTingLoginManager = BabyTingLoginManager.getInstance();

    /**
     * Set to true only when onCreate finds no logged-in user and finishes the fragment; onClick,
     * saveUserInfo, setBabyInfo and showSavingDialog all return early while it is set.
     */
    private boolean bFinish = false;
    /**
     * Created lazily by the first save and reused by later saves.
     */
    private ProgressDialog mSavingDialog = null;
    
    public BabyCenterFragment()
    {
    }
    /**
     * Returns a new instance, so every caller gets its own fragment object and field state.
     */
    public static BabyCenterFragment newInstance()
    {
        return new BabyCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned ahead of super.onCreate, so the value is already in place while the base class
        // runs its own creation.
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_baby_center);
        setTitle(PAGE_NAME);
        // The controller is created here, before any picture request can be made, because
        // onActivityResult forwards picture results to it.
        mPicUtilController = new PictureUtilControllerImpl();
        mBabyPhoto = (KPTextView) findViewById(R.id.user_head_pic);
        mBabyName = (TextView) findViewById(R.id.baby_name);
        mBabyBirthday = (TextView) findViewById(R.id.baby_birthday);
        mBabyDistrict = (TextView) findViewById(R.id.baby_district);
        mBabyUserId = (TextView) findViewById(R.id.baby_userid);
        mBabyPhone = (TextView) findViewById(R.id.phone);
        mBabyEmail  = (TextView) findViewById(R.id.email);
        mBtnMoney = findViewById(R.id.my_money);
        mBtnMoney.setOnClickListener(this);
        mTextMoney = findViewById(R.id.my_money_text);
        mBtnBuys = findViewById(R.id.my_buys);
        mBtnBuys.setOnClickListener(this);
        findViewById(R.id.my_order).setOnClickListener(this);
        mMaleRadioButton = (RadioButton) findViewById(R.id.radio_male);
        mFemalRadioButton = (RadioButton) findViewById(R.id.radio_female);

        
        mMaleRadioButton.setOnClickListener(this);  //设置RadioButton的选择监听器
        mFemalRadioButton.setOnClickListener(this);
        mBabyPhoto.setOnClickListener(this);
        mBabyName.setOnClickListener(this);
        mBabyBirthday.setOnClickListener(this);
        mBabyDistrict.setOnClickListener(this);
        mBabyPhone.setOnClickListener(this);
        mBabyEmail.setOnClickListener(this);
        // The fragment either fills the views from the stored user info or marks itself finished
        // and closes, so no edit or save can start without a login.
        if(mBabyTingLoginManager.isLogin())
        {
            bFinish = false;
            setBabyInfo(mBabyTingLoginManager.getUserInfo());
        } else
        {
            bFinish = true;
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("BabyCenter", "拍照相册返回参数："+requestCode+"-----"+data);
        // Request codes 10000 to 10003 are passed to the picture controller together with the
        // current activity; any other code goes to the base fragment.
        switch(requestCode)
        {
            case 10000:
            case 10001:
            case 10002:
            case 10003:
                mPicUtilController.handleOnResult(getActivity(), requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public String getPageName()
    {
        return PAGE_NAME;
    }

    @Override
    public void onClick(View v)
    {
        // After the fragment is finished, every click is ignored, including the radio-button reset
        // in the else branch.
        if (bFinish) return;
        // ClickCtlUtil decides whether this click may proceed. When it refuses, no action runs,
        // and only the gender radio buttons are set back to their saved state.
        if(ClickCtlUtil.getInstance().canClick())
        {
            switch (v.getId())
            {
                case R.id.my_money:
                    Activity activity = getActivity();
                    if (activity != null) {
                        UmengReport.onEvent("47010");
                        // The wallet is not opened directly. Its navigation is wrapped in a
                        // runnable and handed to the login manager's access-token check.
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity, new Runnable() {
                            @Override
                            public void run() {
                                startFragment(MyWalletFragment.newInstance(false, false));
                            }
                        });
                    }
                    break;
                case R.id.my_buys:
                    activity = getActivity();
                    if (activity != null) {
                        UmengReport.onEvent("47012");
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(activity, new Runnable() {
                            @Override
                            public void run() {
                                MyCargosFragment iFragment = new MyCargosFragment();
                                startFragment(iFragment);
                            }
                        });
                    }
                    break;
                case R.id.my_order:
                    activity = getActivity();
                    if (activity != null) {
                        // The order query opens in WebviewActivity, with the page address and the
                        // title passed as the "url" and "title" extras.
                        Intent intent = new Intent(activity, WebviewActivity.class);
                        intent.putExtra("url", "https://orders.example/proxy.php?type=155");
                        intent.putExtra("title", "订单查询");
                        startActivity(intent);
                    }
                    break;
				case R.id.baby_birthday:
				{
					// Each profile edit starts by reading the current KPUserInfo. A null value
					// means the stored login is gone, so the user gets a toast asking them to log
					// in again instead of an editor.
					final BabyTingLoginManager.KPUserInfo userinfo = mBabyTingLoginManager.getUserInfo();

                    if (userinfo != null)
                    {
                        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), R.style.dialog);
                        datePicker.setOnDatePicketClickListener(new DatePickerDialog.OnDatePickerClickListener()
                        {

                            @Override
                            public void onClickOk(int newyear, int newmonth, int newday)
                            {
                                // The new date is set on userinfo.copy() rather than on userinfo
                                // itself, and the result goes to saveUserInfo.
                                BabyTingLoginManager.KPUserInfo newInfo = userinfo.copy();
                                // TimeUtil returns milliseconds, and the division by 1000 stores
                                // whole seconds in an int. For example, 1600000000000 ms becomes a
                                // birthday of 1600000000.
                                newInfo.birthday = (int) (TimeUtil.getMilSecWithYearMonthDay(newyear, newmonth, newday) / 1000);
                                saveUserInfo(newInfo);
                                UmengReport.onEvent("44074", String.valueOf(newInfo.getAge()));
                            }
                        });
                        datePicker.show();
                        // A positive stored birthday presets the picker to that date. Zero or less
                        // means the birthday is unset, and the picker starts at the current system
                        // day.
                        if (userinfo.birthday > 0)
                        {
                            datePicker.init(TimeUtil.getYearMonthDayWithSecSplitBy_(userinfo.birthday));
                        } else
                        {
                            datePicker.init(TimeUtil.getSystemDay());
                        }
                    } else
                    {
                        ToastUtil.showToast("登录信息已过期，请重新登录");
                    }
				    break;
				}
				case R.id.radio_male:
                    BabyTingLoginManager.KPUserInfo userInfo = mBabyTingLoginManager.getUserInfo();
                    if (userInfo != null)
                    {
                        // Gender uses 1 for male and 2 for female. Tapping the gender that is
                        // already saved returns at once, without a save or a report event.
                        if (userInfo.gender == 1)
                        {
                            return;
                        }
                        BabyTingLoginManager.KPUserInfo newUserInfo = userInfo.copy();
                        newUserInfo.gender = 1;
                        saveUserInfo(newUserInfo);
                        UmengReport.onEvent("44075", "boy");
                    } else
                    {
                        ToastUtil.showToast("登录信息已过期，请重新登录");
                    }
				    break;
				// This mirrors the male case with gender 2. The "boy" or "girl" label is reported
				// only after a save has been started.
				case R.id.radio_female:
                    userInfo = mBabyTingLoginManager.getUserInfo();
                    if (userInfo != null)
                    {
                        if (userInfo.gender == 2)
                        {
                            return;
                        }
                        BabyTingLoginManager.KPUserInfo newUserInfo = userInfo.copy();
                        newUserInfo.gender = 2;
                        saveUserInfo(newUserInfo);
                        UmengReport.onEvent("44075", "girl");
                    } else
                    {
                        ToastUtil.showToast("登录信息已过期，请重新登录");
                    }
				    break;
				case R.id.baby_name: 
				{
				    final BabyTingLoginManager.KPUserInfo userinfo = mBabyTingLoginManager.getUserInfo();
				    if (userinfo != null)
                    {
	                    // The dialog opens prefilled with the current userName. Whatever text it
	                    // hands back is saved as userName, and input is limited to NameMaxLen
	                    // characters.
	                    new ResetNameDialog(getActivity(), new ResetNameDialog.ResetNameDialogListener()
	                    {
	
	                        @Override
	                        public void onSetName(String name, Object ex, ResetNameDialog resetNameDialog)
	                        {
	                            BabyTingLoginManager.KPUserInfo newInfo = userinfo.copy();
	                            newInfo.userName = name;
	                            saveUserInfo(newInfo);
	                        }
	                    }, userinfo.userName, null).setInfo("设定昵称").setHint("请输入昵称").setMaxInputLen(NameMaxLen).show();

                    } else
                    {
                        ToastUtil.showToast("登录信息已过期，请重新登录");
                    }
				    break;
				}
				case R.id.baby_district:
				{
					final BabyTingLoginManager.KPUserInfo userinfo = mBabyTingLoginManager.getUserInfo();
					if (userinfo != null)  //判断是否出现userinfo 异常
					{	
						// The picker returns both a display name and a numeric district code, and
						// only the code is stored in the user info and reported.
						DistrictPickerDialog districtPicker = new DistrictPickerDialog(getActivity(),R.style.dialog); 	
						districtPicker.setOnDistrictPickerClickListener(new DistrictPickerDialog.OnDistrictPickerClickListener()
						{	
							@Override
							public void onClickOk(String realdistrict,int districtCode) 
							{
								BabyTingLoginManager.KPUserInfo newInfo = userinfo.copy();
								newInfo.district = districtCode;
								saveUserInfo(newInfo);
								UmengReport.onEvent("44076", String.valueOf(districtCode));
							}	
						});
						// The picker is preset only when a district code above zero is stored;
						// otherwise it keeps its own default selection.
						if (userinfo.district>0)
						{
							districtPicker.init(String.valueOf(userinfo.district));
						}	
						districtPicker.show();
					} else
					{
						ToastUtil.showToast("登录信息已过期，请重新登录");
					}
				    break;
				}
				case R.id.phone:
				{
					final BabyTingLoginManager.KPUserInfo userinfo = mBabyTingLoginManager.getUserInfo();
                    if (userinfo != null)
                    {                  	
	                    // The phone number reuses the name dialog with the "phone" extra and an
	                    // 11-character limit. The entered text is stored as strTel without any
	                    // other check here.
	                    new ResetNameDialog(getActivity(), new ResetNameDialog.ResetNameDialogListener()
	                    {
	
	                        @Override
	                        public void onSetName(String name, Object ex, ResetNameDialog resetNameDialog)
	                        {
	                            BabyTingLoginManager.KPUserInfo newInfo = userinfo.copy();
	                            newInfo.strTel = name;
	                            saveUserInfo(newInfo);
	                        }
	                    }, userinfo.strTel, "phone").setInfo("设定联系电话").setHint("请输入联系电话").setMaxInputLen(11).show();
	
                    } else
                    {
                        ToastUtil.showToast("登录信息已过期，请重新登录");
                    }					
				    break;
				}
				case R.id.email:
				{
					final BabyTingLoginManager.KPUserInfo userinfo = mBabyTingLoginManager.getUserInfo();
					if (userinfo != null)
						
					{
						// The email reuses the name dialog with the "email" extra and a
						// 60-character input limit. setBabyInfo later shortens long addresses for
						// display.
						new ResetNameDialog(getActivity(), new ResetNameDialog.ResetNameDialogListener()
	                    {
	
	                        @Override
	                        public void onSetName(String name,Object ex,ResetNameDialog resetNameDialog)
	                        {
	                            BabyTingLoginManager.KPUserInfo newInfo = userinfo.copy();
	                            newInfo.strEmail = name;
	                            saveUserInfo(newInfo);
	                        }
	                    }, userinfo.strEmail, "email").setInfo("设定电子邮箱").setHint("请输入电子邮箱").setMaxInputLen(60).show();
						
					}
					else
					{
	                    ToastUtil.showToast("登录信息已过期，请重新登录");
					}
					break;
				}
		            case R.id.user_head_pic:
		                 // Only on devices whose Build.MODEL is exactly "H8S" is the picture
		                 // chooser skipped; on every other model changePic opens it.
		                 if (!Build.MODEL.equals("H8S"))
		                {
		                    changePic();
		                }
				    break;
                default:
                    break;
            }
        }
        else{
            // 点击过快时恢复单选按钮为当前保存的性别
            switch(v.getId()){
                // A RadioButton checks itself when tapped, so a refused tap would leave the wrong
                // button checked unless both are set back here. If the saved gender is neither 1
                // nor 2, nothing is reset and the buttons stay as the tap left them.
                case R.id.radio_male:
                    BabyTingLoginManager.KPUserInfo userInfo = mBabyTingLoginManager.getUserInfo();
                    if (userInfo != null)
                    {
                        if (userInfo.gender == 1)
                        {
                            mFemalRadioButton.setChecked(false);
                            mMaleRadioButton.setChecked(true);
                        } else if (userInfo.gender == 2)
                        {
                            mFemalRadioButton.setChecked(true);
                            mMaleRadioButton.setChecked(false);
                        }
                    }
                    break;
                case R.id.radio_female:
                    userInfo = mBabyTingLoginManager.getUserInfo();
                    if (userInfo != null)
                    {
                        if (userInfo.gender == 1)
                        {
                            mFemalRadioButton.setChecked(false);
                            mMaleRadioButton.setChecked(true);
                        } else if (userInfo.gender == 2)
                        {
                            mFemalRadioButton.setChecked(true);
                            mMaleRadioButton.setChecked(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Shows the saving dialog, then passes every editable field of the copy to saveUserInfoAsync,
	 * with birthday sent as a decimal string of seconds. On success the views are redrawn from
	 * newUserInfo itself, not re-read from the manager. On failure only the dialog closes and a
	 * toast appears, so the views keep their old values. On a login failure the manager's
	 * invalid-login dialog is shown with a runnable that redraws the views from whatever user info
	 * the manager then holds.
	 */
	private void saveUserInfo(final BabyTingLoginManager.KPUserInfo newUserInfo)
	{
	    if (bFinish) return;
	    showSavingDialog();
	    mBabyTingLoginManager.saveUserInfoAsync(newUserInfo.userId,
	                    newUserInfo.userName,
	                    newUserInfo.gender,
	                    String.valueOf(newUserInfo.birthday),
	                    newUserInfo.district,
	                    newUserInfo.strTel,
	                    newUserInfo.strEmail,
	                    newUserInfo.userRealName,
	                    newUserInfo.userAddress,
	                    new BabyTingLoginManager.OnSaveUserInfoListener()
	                    {
	
	                        @Override
	                        public void onSaveSuccess()
	                        {
	                            dismissSavingDialog();
	                            ToastUtil.showToast("保存成功");
	                            setBabyInfo(newUserInfo);
	                        }
	
	                        @Override
	                        public void onSaveFailed(String message)
	                        {
	                            dismissSavingDialog();
	                            ToastUtil.showToast("保存失败");
	                        }
	
	                        @Override
	                        public void onLoginFailed()
	                        {
	                            dismissSavingDialog();
	                            ToastUtil.showToast("登录已过期，请重新登录");
	                            mBabyTingLoginManager.showInvalidDialogAndExcute(getActivity(), new Runnable()
	                            {
	                                @Override
	                                public void run()
	                                {
	                                    setBabyInfo(mBabyTingLoginManager.getUserInfo());
	                                }
	                            });
	                        }
	                    });
	}

	//设置信息
	private void setBabyInfo(final BabyTingLoginManager.KPUserInfo userInfo)
	{
	    // Leaves the views untouched when the fragment is finished, has no activity, or is given
	    // null. The activity is needed below for the district lookup and for posting the image
	    // load.
	    if (bFinish) return;
	    if (getActivity() == null) return;
		if (userInfo == null) return;
		mBabyName.setText(TextUtils.isEmpty(userInfo.userName) ? "未设置" : userInfo.userName);
		// Any gender value other than 1 or 2 unchecks both buttons, so the screen shows no gender.
		if (userInfo.gender == 1)  //男
		{
			mMaleRadioButton.setChecked(true);
			mFemalRadioButton.setChecked(false);
		} else if (userInfo.gender == 2)   //女
		{
			mMaleRadioButton.setChecked(false);
			mFemalRadioButton.setChecked(true);
		} else
		{
			mMaleRadioButton.setChecked(false);
		    mFemalRadioButton.setChecked(false);
		}

        // UserInfo.getRealDistrict turns the stored district code into a display name. A null or
        // empty result falls back to the "not set" string resource.
        String dis = UserInfo.getRealDistrict(getActivity(), userInfo.district);
        if(dis != null && !dis.equals("")) mBabyDistrict.setText(dis);
        else mBabyDistrict.setText(R.string.babyinfo_noset);
        // equals is called on userIdStr, so it must be non-null here. When it is empty or "0", the
        // numeric userId is shown instead; for example, userIdStr "0" with userId 4711 displays
        // "4711".
        if ((userInfo.userIdStr.equals("")) || (userInfo.userIdStr.equals("0")))
        {
            mBabyUserId.setText("" + userInfo.userId);
        } else
        {
            mBabyUserId.setText(userInfo.userIdStr);
        }
		String birthday = "";
		
		// Birthday is held in seconds, so it goes through the seconds-based TimeUtil formatter.
		// Zero or a negative value shows the unset text.
		if (userInfo.birthday > 0)
		{
			birthday = TimeUtil.getYearMonthDayWithSec(userInfo.birthday);
		}
		else
			birthday = "未设置";
		mBabyBirthday.setText(birthday);
		//设定电话号码
		if (userInfo.strTel == null || userInfo.strTel.equals(""))
			mBabyPhone.setText("未填写");
		else
			mBabyPhone.setText(userInfo.strTel);
		//设定电子邮箱
		if (userInfo.strEmail == null || userInfo.strEmail.equals(""))
			mBabyEmail.setText("未填写");
		else if (userInfo.strEmail.length() > 30)
		{
		    // Addresses longer than 30 characters show only their first 25 characters plus "...".
		    // A 40-character address therefore appears as 28 characters, while one of exactly 30
		    // characters is shown whole.
		    mBabyEmail.setText(userInfo.strEmail.substring(0, 25) + "...");
		}
		else
			mBabyEmail.setText(userInfo.strEmail);
		//设定头像
		// 设置个人中心页头像
	     getActivity().runOnUiThread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                // The head-icon load is posted through runOnUiThread, so it runs on the UI
	                // thread whichever thread called setBabyInfo. The listener shows a placeholder
	                // while downloading, the default avatar on failure, and the bitmap on success,
	                // each as the right-hand drawable of the KPTextView.
	                final String url = userInfo.headIconUrl;
	                ImageLoader.getInstance().displayImage(url, mBabyPhoto, new ImageDisplayListener()
	                {
	                    @Override
	                    public void onImageLoadFailed(View view)
	                    {
	                        ((KPTextView) view).setCompoundDrawableRight(getResources().getDrawable(R.drawable.default_touxiang));
	                    }
	
	                    @Override
	                    public void onImageDisplay(View view, Bitmap bitmap)
	                    {
	                        ((KPTextView) view).setCompoundDrawableRight(new BitmapDrawable(getResources(), bitmap));
	                        // Clearing first drops any fade still running from an earlier load, so
	                        // the new fade starts from the beginning.
	                        view.clearAnimation();
	                        view.startAnimation(new BitmapAlphaAnimation());
	                    }
	
	                    @Override
	                    public void onImageStartDownload(View view)
	                    {
	                        ((KPTextView) view).setCompoundDrawableRight(getResources().getDrawable(R.drawable.home_cell_default));
	                    }
	                });
	            }
	        });
	}
    private void changePic()
    {
        // Picture editing requires the default storage device, because both picture directories
        // live on it; without it only a toast is shown.
        if(!FileUtils.isDefaultDeviceAvailable())
        {
            showToast(R.string.nosdcard_use_picture);
            return;
        }

        // The chooser dialog is built on the first call and then reused. Its window setup
        // therefore runs only once, in its onCreate.
        if(mTakePicDialog == null)
        {
            mTakePicDialog = new TakePicDialog(getActivity(), R.style.dialog);
            mTakePicDialog.setCanceledOnTouchOutside(true);
        }
        mTakePicDialog.show();
    }

	/**
	 * Binds the shared picture controller to this fragment. It supplies the two picture
	 * directories, returns the fragment's activity as its context, and turns each finished result
	 * into a head-icon upload.
	 */
	private class PictureUtilControllerImpl extends PictureUtilController
    {
        public PictureUtilControllerImpl()
        {
            super(PictureTemp, PictureTempCrop);
        }

        @Override
        public void onBeginHandle()
        {
        }

        @Override
        public Context getContext()
        {
            return getActivity();
        }

        @Override
        public void onResult(String result)
        {
            // A null result is ignored. A result containing "err:" is treated as an error, and its
            // first four characters are stripped for the toast; for example, "err:no card" shows
            // "no card". Any other result is taken as the path of the image file to upload.
            if(result != null)
            {
                if(result.contains("err:"))
                {
                    showToast(result.substring("err:".length(), result.length()));
                }
                else
                {
                    // 上传用户头像
                    File imageFile = new File(result);
                    // Each upload callback checks getActivity and posts its dialog and view work
                    // through runOnUiThread, since the fragment may be detached by the time the
                    // upload completes.
                    mBabyTingLoginManager.saveUserHeadIconAsync(imageFile, new BabyTingLoginManager.OnSaveUserInfoListener()
                    {
                        @Override
                        public void onLoginFailed()
                        {
                            ToastUtil.showToast("登录已过期，请重新登录");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        mBabyTingLoginManager.showInvalidDialogAndExcute(getActivity(), null);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSaveSuccess()
                        {
                            // 上传头像成功后重新设置新头像
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new picture is loaded from the manager's current
                                        // headIconUrl rather than from the local file. The loading
                                        // dialog is closed only once that image has displayed or
                                        // failed.
                                        ImageLoader.getInstance().displayImage(mBabyTingLoginManager.getUserInfo().headIconUrl, mBabyPhoto, new ImageDisplayListener() {
                                            @Override
                                            public void onImageDisplay(View view, Bitmap bitmap) {
                                                if (getActivity() != null) {
                                                    ((KPTextView) view).setCompoundDrawableRight(new BitmapDrawable(getResources(), bitmap));
                                                    view.clearAnimation();
                                                    view.startAnimation(new BitmapAlphaAnimation());
                                                    dismissLoadingDialog();
                                                }

                                                // This toast sits outside the activity check, so it
                                                // still appears when the fragment is detached and
                                                // the view is not updated.
                                                ToastUtil.showToast("保存成功");
                                            }

                                            @Override
                                            public void onImageLoadFailed(View view) {
                                                if (getActivity() != null) {
                                                    ((KPTextView) view).setCompoundDrawableRight(getResources().getDrawable(R.drawable.default_touxiang));
                                                    ToastUtil.showToast("保存成功");
                                                    dismissLoadingDialog();
                                                }
                                            }

                                            @Override
                                            public void onImageStartDownload(View view) {
                                                if (getActivity() != null) {
                                                    ((KPTextView) view).setCompoundDrawableRight(getResources().getDrawable(R.drawable.home_cell_default));
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSaveFailed(String message)
                        {
                            ToastUtil.showToast("保存失败");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                    }
                                });
                            }
                        }
                    });
                    // The loading dialog is shown right after the upload starts. The login-failure
                    // and save-failure callbacks close it directly, and the success path closes it
                    // once the image has loaded.
                    showLoadingDialog();
                }
            }
        }
    }

    /**
     * A chooser pinned to the bottom of the screen, with cancel, camera and album options. The
     * camera and album options first check their permissions. When a permission is missing, they
     * ask for it through EasyPermissions with request code 0 and leave the dialog open.
     */
    class TakePicDialog extends Dialog
    {

        public TakePicDialog(Context context, int theme)
        {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if(window != null)
            {
                // The window is anchored to the bottom center and uses the bottom-to-up animation
                // style.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_select_picture);

            TextView c_Cancel = (TextView) findViewById(R.id.c_Cancel);
            c_Cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
            TextView c_TakePic = (TextView) findViewById(R.id.c_TakePic);
            c_TakePic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With camera permission granted, the controller starts the camera capture
                    // from the fragment's activity and the dialog closes; otherwise only the
                    // permission request is made.
                    if(requireSomePermission()){
                        mPicUtilController.takePictureFromCarmera(BabyCenterFragment.this.getActivity());
                        dismiss();
                    }else {
                        final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS};
                        EasyPermissions.requestPermissions(BabyCenterFragment.this.getActivity(), "请打开拍照权限\n 点击确定打开拍照权限，秀宝贝精彩瞬间",
                                0, perms);
                    }
                }
            });
            TextView c_ScanPic = (TextView) findViewById(R.id.c_ScanPic);
            c_ScanPic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With both storage permissions granted, the controller opens the album from
                    // the fragment's activity; otherwise only the permission request is made.
                    if(requireSomePermissionPic()){
                        mPicUtilController.takePictureFromAlbum(BabyCenterFragment.this.getActivity());
                        dismiss();
                    }else {
                        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        EasyPermissions.requestPermissions(BabyCenterFragment.this.getActivity(), "请打开相册权限\n 点击确定打开相册权限，秀宝贝精彩瞬间",
                                0, perms);
                    }
                }
            });

            // 修改dialog大小(左右填充)
            if(window != null)
            {
                // The width is set to the full screen width after the content view is in place, so
                // the sheet spans left to right while its height wraps the content.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Override
        public void dismiss()
        {
            // super.dismiss runs only while the dialog has a window; otherwise the call does
            // nothing.
            if(getWindow() != null)
            {
                super.dismiss();
            }
        }
    }
    //判断cam是否有权限
    private boolean requireSomePermission()
    {
        // Returns true only when the CAMERA permission is granted.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            return true;
        } else {
            return false;
        }
    }
    //判断存储读写是否有权限
    private boolean requireSomePermissionPic()
    {
        // Returns true only when both the write and read external-storage permissions are granted.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            return true;
        } else {
            return false;
        }
    }
    
    // 弹出保存进度条
    private void showSavingDialog()
    {
        // The dialog cannot be closed by the back key or by an outside touch. The user waits until
        // a save callback calls dismissSavingDialog.
        if (bFinish) return;
        if (mSavingDialog == null)
        {
            mSavingDialog = new ProgressDialog(getActivity());
            mSavingDialog.setCancelable(false);
            mSavingDialog.setCanceledOnTouchOutside(false);
            mSavingDialog.setMessage("保存中...");
        }
        mSavingDialog.show();
    }
    
    private void dismissSavingDialog()
    {
        // Dismissing happens only when the dialog exists, is showing and still has a window, so
        // calling this with nothing shown does nothing.
        if(mSavingDialog != null && mSavingDialog.isShowing())
        {
            if(mSavingDialog.getWindow() != null)
            {
                mSavingDialog.dismiss();
            }
        }
    }
}
