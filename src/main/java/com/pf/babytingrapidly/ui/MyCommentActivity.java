/*
 * Inflates the activity_mycomment layout on creation and adds no behaviour beyond the base
 * activity.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;

public class MyCommentActivity extends KPAbstractCompatActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomment);

	}
	
}
