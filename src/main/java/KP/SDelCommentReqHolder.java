/*
 * Holds one SDelCommentReq in a public field that callers may read or replace.
 */
package KP;

public final class SDelCommentReqHolder {
	public SDelCommentReq	value;

	public SDelCommentReqHolder() {
	}

	public SDelCommentReqHolder(SDelCommentReq value) {
		this.value = value;
	}

}
