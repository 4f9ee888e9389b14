/*
 * A mutable box holding one SAdvInfo reference, null after the no-argument constructor.
 */
package KP;

public final class SAdvInfoHolder {
    public SAdvInfo value;

    public SAdvInfoHolder() {
    }

    public SAdvInfoHolder(SAdvInfo value) {
        this.value = value;
    }
}
