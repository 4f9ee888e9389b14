/*
 * Mutable box holding one SIndexPageModule reference that callers may replace in place.
 */
package KP;

public final class SIndexPageModuleHolder {
    public SIndexPageModule value;
    
    public SIndexPageModuleHolder() {
    }
    
    public SIndexPageModuleHolder(SIndexPageModule value) {		
		this.value = value;	
    }
}
