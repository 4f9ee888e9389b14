/*
 * Bottom-anchored dialog that picks a country, a province and a city on three wheels, reusing the
 * date picker layout. Choices are kept as 1-based indexes. Country 1 enables the province and city
 * wheels, and choosing the other country empties them. The province listener loads that province's
 * city array by resource name. Pressing OK sends the listener a display name and a numeric
 * district code built from the indexes. A saved code passed to init is applied when the wheels are
 * built in onCreate.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class DistrictPickerDialog extends Dialog {

	private Context mContext = null;
	private View.OnClickListener btnOcl;
	private TextView btnOk;
	private TextView btnReturn;
	private OnDistrictPickerClickListener districtPickerClickListener;
	public WheelView wheelcountriesview;// 国家
	public WheelView wheelprovincesview;
	public WheelView wheelcitiesview;
	/**
	 * This field is read only inside initDistrictWheel, so init must be called before the dialog
	 * is created.
	 */
	String tmpDistrict=null;
	public int country = 1;
	public int province = 1;
	public int city = 1;
	private String[] countries;
	private String[] cities;
	private String[] provinces;
	/**
	 * This is the district code reported for any country other than 1.
	 */
	public static final String OverseasCodeString = "999999";

	public DistrictPickerDialog(Context context) {
		super(context);
		mContext = context;
		// OK needs a registered listener. Both buttons reset the wheels and then dismiss the
		// dialog.
		btnOcl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.btnOk == v.getId()) {
					districtPickerClickListener.onClickOk(getDistrict(),getDistrictCode());
				}
				// 隐藏
				wheelcitiesview.needReload(false);
				wheelprovincesview.needReload(false);
				wheelcountriesview.needReload(false);
				dismiss();
			}
		};
	}

	public DistrictPickerDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		btnOcl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (R.id.btnOk == v.getId()) {
					districtPickerClickListener.onClickOk(getDistrict(),getDistrictCode());
				}
				// 隐藏
			    wheelcitiesview.needReload(false);
			    wheelprovincesview.needReload(false);
			    wheelcountriesview.needReload(false);
				dismiss();
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.dialogBootom2UpAnimation); // 添加动画
		}

		setContentView(R.layout.districtpicker);
		
		if (window!=null) {
		WindowManager.LayoutParams lp  = window.getAttributes();  
		lp.width = ScreenUtil.getWidthPixels();  
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		window.setAttributes(lp); 
		}

		setCanceledOnTouchOutside(true);
			
		btnOk = (TextView) findViewById(R.id.btnOk);
		
		btnOk.setOnClickListener(btnOcl);

		btnReturn = (TextView) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(btnOcl);

		initDistrictWheel();
	}

	/**
	 * For country 1 this joins the province name and the city name, and the city is added only
	 * when its index falls inside the current cities array. Any other country gives countries[1].
	 * If an exception occurs, whatever text was built before it is returned.
	 */
	private String getDistrict(){
		StringBuilder district=new StringBuilder();
		try {
			if(country==1){
				district.append(provinces[province-1]);
				if(cities!=null && cities.length>=city)
				district.append(cities[city-1]);
			}else{
				district.append(countries[1]);
			}
		} catch (Exception e) {
		}
		return district.toString();
	}
	
	/**
	 * For country 1 the code is the country digit followed by a two-digit province and a two-digit
	 * city. For example, province 5 and city 12 give "10512", which becomes 10512.
	 */
	private int getDistrictCode(){
		StringBuilder code=new StringBuilder();
		if(country==1){
			code.append(country);
			if(province<10){
				code.append("0");
				code.append(province);
			}else{
				code.append(province);
			}
			
			if(city<10){
				code.append("0");
				code.append(city);
			}else{
				code.append(city);
			}
		}else{
			code.append(OverseasCodeString);
		}
		return Integer.parseInt(code.toString());
	}

	/**
	 * This only stores the code; initDistrictWheel applies it when onCreate runs.
	 */
	public void init(String tmpDistrict) {
		this.tmpDistrict=tmpDistrict;
	}

	public void initDistrictWheel() {

		// 初始化countries
		countries = mContext.getResources().getStringArray(R.array.country);
		// The date layout's wheel ids are reused for country, province and city.
		wheelcountriesview = (WheelView) findViewById(R.id.wheelview_years);
		wheelcountriesview.setItems(countries, 2);
		wheelcountriesview.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Work is done only when the country actually changes. Country 1 puts back
						// the province list and the cities array last loaded, and any other
						// country empties both wheels.
						if(country!=wheel.data+1){
							country = wheel.data+1;
							if(country==1){
								wheelprovincesview.setItems(provinces, provinces.length);
								wheelcitiesview.setItems(cities, cities.length);
								}else{
									wheelprovincesview.setItems(new String[]{}, 0);
									wheelcitiesview.setItems(new String[]{}, 0);
								}
						}
						
					}
				});

		// 初始化provinces
		provinces = mContext.getResources().getStringArray(R.array.province);
		wheelprovincesview = (WheelView) findViewById(R.id.wheelview_months);
		wheelprovincesview.setCyclic(true);
		wheelprovincesview.setItems(provinces, provinces.length);
		wheelprovincesview
				.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						if(province!=wheel.data+1){
							province = wheel.data+1;
							
							//获取省份城市资源id(命名规则city+index)
							int resourceId=mContext.getResources().getIdentifier("city"+province, "array", mContext.getPackageName());
							cities = mContext.getResources().getStringArray(resourceId);
							wheelcitiesview.setItems(cities, cities.length);//刷新城市View.
							// Selecting a new province always resets the city to its first entry.
							wheelcitiesview.setCurrentItem(0);
							city=1;
						}
					}
				});

		// 初始化cities
		cities = mContext.getResources().getStringArray(R.array.city1);
		wheelcitiesview = (WheelView) findViewById(R.id.wheelview_days);
		wheelcitiesview.setCyclic(true);
		wheelcitiesview.setItems(cities, cities.length);
		wheelcitiesview
				.setOnWheelScrollListener(new WheelView.OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						city = wheel.data+1;
					}
				});

		
		// A code such as "10512" gives country 1, province 5 (loading "city5") and city item 11.
		// Any other first digit, including the overseas "999999", forces country 2 and empties
		// both wheels. A code that is null or shorter than 5 characters keeps the defaults, and
		// any parse error stops the steps that remain.
		if (tmpDistrict != null&&tmpDistrict.length()>=5) {
			try {
				country = Integer
				.parseInt(tmpDistrict.substring(0, 1));
				if(country==1){
					wheelcountriesview.setCurrentItem(country-1);
					wheelcountriesview.invalidate();
					String provinceIdStr=tmpDistrict.substring(1, 3);
					province = Integer.parseInt(provinceIdStr);
					
					wheelprovincesview.setCurrentItem(province-1);
					wheelprovincesview.invalidate();
					
					int resourceId=mContext.getResources().getIdentifier("city"+province, "array", mContext.getPackageName());
					cities = mContext.getResources().getStringArray(resourceId);
					wheelcitiesview.setItems(cities, cities.length);//刷新城市View.
					city = Integer
					.parseInt(tmpDistrict.substring(3, 5));
					wheelcitiesview.setCurrentItem(city-1);
					wheelcitiesview.invalidate();
				}else{
					country = 2;
					wheelcountriesview.setCurrentItem(1);
					wheelcountriesview.invalidate();
					wheelprovincesview.setItems(new String[]{}, 0);
					wheelcitiesview.setItems(new String[]{}, 0);
				}
			} catch (Exception e) {
			}
		}
	}
	

	public interface OnDistrictPickerClickListener {
		public void onClickOk(String district,int districtCode);
	}
	
	public void setOnDistrictPickerClickListener(OnDistrictPickerClickListener linster) {
		this.districtPickerClickListener = linster;
	}

	@Override
	public void dismiss() {
		// The dialog is only closed while it still has a window, and any exception raised while
		// closing is ignored.
		try {
			if (null!=getWindow()) {
					super.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
