/*
 * Holds one SCreateReq in a public field so a called method can replace it for the caller.
 */
package KP;

public final class SCreateReqHolder {

    public SCreateReqHolder() {
    }
    public SCreateReq value;

    public SCreateReqHolder(SCreateReq value) {
        this.value = value;
    }
}
