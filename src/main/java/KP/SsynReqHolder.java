/*
 * Holds one SsynReq reference in a public field that callers can read or replace.
 */
package KP;

public final class SsynReqHolder {
    public SsynReq value;

    public SsynReqHolder() {
    }

    public SsynReqHolder(SsynReq value) {
        this.value = value;
    }
}
