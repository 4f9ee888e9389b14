/*
 * Holds one SGetResp in a public field, which stays null when built empty.
 */
package KP;

public final class SGetRespHolder {
    public KP.SGetResp value;

    public SGetRespHolder() {
    }

    public SGetRespHolder(KP.SGetResp sGetResp) {
        this.value = sGetResp;
    }
}
