// Replacement for the SDK library: supplies the input of a work in a WorkFlow.
package cn.uc.gamesdk.lib.workflow;

public interface Dependency<T> {
	T getOutput();
}
