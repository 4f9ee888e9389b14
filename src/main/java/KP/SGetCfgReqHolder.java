/*
 * Mutable box that lets a caller hand back an SGetCfgReq through a parameter.
 */
package KP;

public final class SGetCfgReqHolder {
	public SGetCfgReqHolder() {
	}

	public SGetCfgReqHolder(SGetCfgReq value) {
		this.value = value;
	}

	public SGetCfgReq value;
}
