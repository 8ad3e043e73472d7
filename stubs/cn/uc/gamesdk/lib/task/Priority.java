// Replacement for the SDK library: priority of a queued task.
package cn.uc.gamesdk.lib.task;

public enum Priority {
	LOW, NORMAL, HIGH
}
