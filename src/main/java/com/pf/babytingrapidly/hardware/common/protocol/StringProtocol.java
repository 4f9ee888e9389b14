/*
 * Carries one string payload alongside the inherited type and value fields.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

public class StringProtocol extends BaseProtocol {
	public String str;
}
