/*
 * Holds the details of one device activity, copied from an SDeviceActive record into static fields
 * so every instance reads the same values. Until initActivity runs, the getters return the
 * defaults of 0 and empty strings.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SDeviceActive;

public class HomepageDeviceStateController {
	private static HomepageDeviceStateController instance;

	public static HomepageDeviceStateController getInstance() {
		if (instance == null) {
			instance = new HomepageDeviceStateController();
		}
		return instance;
	}
	
	private static long id = 0;
	private static String title = "";
	private static String info = "";
	private static long amt = 0;
	private static long uCoin = 0;
	private static String pic = "";
	private static long type = 0;
	private static long incentiveType = 0;

	
	public HomepageDeviceStateController() {
		
	}
	
	public void initActivity(SDeviceActive aDeviceActive, long aYYID) {
		id = aDeviceActive.id;
		title = aDeviceActive.title;
		info = aDeviceActive.info;
		amt = aDeviceActive.amt;
		uCoin = aDeviceActive.uCoin;
		pic = aDeviceActive.pic;
		// The record's type is stored in incentiveType and is read back through getDeviceType.
		incentiveType = aDeviceActive.type; 
	}
	
	public long getActiveID() {
		return id;
	}
	
	public String getActiveTitle() {
		return title;
	}
	
	public long getActiveAmt() {
		return amt;
	}
	
	public long getActiveUCoin() {
		return uCoin;
	}
	
	public String getActiveInfo() {
		return info;
	}
	
	public String getActivePic() {
		return pic;
	}
	
	public long getActiveType() {
		return type;
	}
	
	public long getDeviceType() {
		return incentiveType;
	}
}
