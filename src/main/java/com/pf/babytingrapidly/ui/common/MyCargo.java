/*
 * Groups a cargo with its related point, present and ticket records, a presenter value and a deal
 * time.
 */
package com.pf.babytingrapidly.ui.common;

import com.pf.babytingrapidly.database.entity.Cargo;

public class MyCargo {
	public Cargo mCargo;
	public CargoPoint mPoint;
	public Present mPresent;
	public Present mTicket;
	public long mPresenter;
	public long mDealTime;
}
