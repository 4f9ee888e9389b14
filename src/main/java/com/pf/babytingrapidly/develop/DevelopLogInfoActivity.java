/*
 * A developer log screen: onCreate inflates the develop-mode info layout, sets the title, then
 * calls getLog once.
 */
package com.pf.babytingrapidly.develop;

import android.os.Bundle;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;

public class DevelopLogInfoActivity extends KPAbstractCompatActivity{  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_develop_mode_info);
		
		setTitle("日志");
        getLog();
	}
	
    public void getLog() {  
    }  

}
