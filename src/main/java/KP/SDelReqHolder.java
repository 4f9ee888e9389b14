/*
 * Holds one SDelReq in a public field that callers may read or replace.
 */
package KP;

public final class SDelReqHolder {
	public SDelReq	value;

	public SDelReqHolder() {
	}

	public SDelReqHolder(SDelReq value) {
		this.value = value;
	}

}
