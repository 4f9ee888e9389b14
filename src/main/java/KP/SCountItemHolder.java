/*
 * Holds one SCountItem in a public field that callers may read or replace.
 */
package KP;

public final class SCountItemHolder {
    public SCountItem value;

    public SCountItemHolder() {
    }

    public SCountItemHolder(SCountItem value) {
        this.value = value;
    }
}
