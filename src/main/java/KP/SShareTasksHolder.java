/*
 * Mutable wrapper holding one SShareTasks reference that callers can replace.
 */
package KP;

public final class SShareTasksHolder {
	public SShareTasks value;

	public SShareTasksHolder() {
	}

	public SShareTasksHolder(SShareTasks value) {
		this.value = value;
	}
}
