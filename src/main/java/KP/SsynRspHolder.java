/*
 * Holds one SsynRsp reference in a public field that callers can read or replace.
 */
package KP;

public final class SsynRspHolder {
    public SsynRsp value;

    public SsynRspHolder() {
    }

    public SsynRspHolder(SsynRsp value) {
        this.value = value;
    }
}
