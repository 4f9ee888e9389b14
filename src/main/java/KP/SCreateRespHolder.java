/*
 * Holds one SCreateResp in a public field so a called method can set the response for its caller.
 */
package KP;

public final class SCreateRespHolder {

    public SCreateRespHolder() {
    }
    public SCreateResp value;

    public SCreateRespHolder(SCreateResp value) {
        this.value = value;
    }
}
