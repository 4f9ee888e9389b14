/*
 * Mutable wrapper letting a callee hand back a replaced SStory.
 */
package KP;

public final class SStoryHolder {
   public SStory value;

   public SStoryHolder() {
   }

   public SStoryHolder(SStory value) {
      this.value = value;
   }
}
