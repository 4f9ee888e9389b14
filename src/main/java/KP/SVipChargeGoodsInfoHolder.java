/*
 * Mutable box for one SVipChargeGoodsInfo, null unless given at construction or assigned.
 */
package KP;

public final class SVipChargeGoodsInfoHolder {

    public SVipChargeGoodsInfo value;

    public SVipChargeGoodsInfoHolder() {
    }

    public SVipChargeGoodsInfoHolder(SVipChargeGoodsInfo value) {
        this.value = value;
    }

}
