// Replacement for the SDK library: outcome of installing the companion app.
package cn.uc.gamesdk.lib.utils.install;

public interface InstallResult {
	void onInstallFinished(boolean status, int progress, int code);
}
