/*
 * Wraps one penguinCfg in a mutable field so it can be passed and replaced by reference.
 */
package KP;

public final class penguinCfgHolder {
    public penguinCfg value;
    public penguinCfgHolder() {        
    }
    
    public penguinCfgHolder(penguinCfg value) {
        this.value = value;
    }
}
