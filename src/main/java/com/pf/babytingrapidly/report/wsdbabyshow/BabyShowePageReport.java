/*
 * Holds one counter row read back by WSDBabyShowDB.queryClickAction.
 */
package com.pf.babytingrapidly.report.wsdbabyshow;

public class BabyShowePageReport {
	public int id = 0;
	public int times = 0;
	public String time = "";
}
