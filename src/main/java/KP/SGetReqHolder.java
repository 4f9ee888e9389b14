/*
 * Holds one SGetReq in a public field, which stays null when built empty.
 */
package KP;

public final class SGetReqHolder {
    public KP.SGetReq value;

    public SGetReqHolder() {
    }

    public SGetReqHolder(KP.SGetReq sGetReq) {
        this.value = sGetReq;
    }
}
