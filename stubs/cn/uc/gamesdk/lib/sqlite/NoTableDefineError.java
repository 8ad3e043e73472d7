// Replacement for the SDK library: thrown by Table for a class without @TableName.
package cn.uc.gamesdk.lib.sqlite;

public class NoTableDefineError extends Exception {
	public NoTableDefineError(String message) {
		super(message);
	}
}
