// Replacement for the SDK library: outcome of the companion app's download.
package cn.uc.gamesdk.lib.ng;

public enum ApkDownloadState {
	FAILED, SUCCESS
}
