/*
 * Plain data holder for one activity entry; title and info default to empty strings.
 */
package com.pf.babytingrapidly.ui.common;

public class MyActive {
	public long id;
	public String title = "";
	public String info = "";
	public String pic;
	public long uCoin;
	public long amt;
	public long type;
}
