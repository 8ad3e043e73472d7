// Replacement for the SDK library: steps of the companion app's download/install prompts.
package cn.uc.gamesdk.lib.ng;

public enum LaunchStep {
	DOWNLOAD_START,
	DOWNLOAD_REQUEST_VIEW_SHOW,
	DOWNLOAD_REQUEST_VIEW_DISMISS_TO_DOWNLOAD,
	DOWNLOAD_REQUEST_VIEW_DISMISS,
	INSTALL_REQUEST_VIEW_SHOW,
	INSTALL_REQUEST_VIEW_DISMISS,
	INSTALL_REQUEST_VIEW_DISMISS_TO_INSTALL
}
