// Replacement for the SDK library: parameters of the host's "uni_launcher_on_request_pullup"
// message (download/install of the companion app), as a Bundle.
package cn.uc.gamesdk.lib.launch;

import android.os.Bundle;

public class UniLaunchBundleParams {
	private final Bundle mBundle;

	private UniLaunchBundleParams(Bundle bundle) {
		mBundle = bundle;
	}

	public Bundle toBundle() {
		return new Bundle(mBundle);
	}

	public static class Builder {
		private final Bundle mBundle = new Bundle();

		public Builder withScene(String scene) {
			mBundle.putString("scene", scene);
			return this;
		}

		public Builder withDownloadTipsText(String text) {
			mBundle.putString("download_tips_text", text);
			return this;
		}

		public Builder withDownloadBtnText(String text) {
			mBundle.putString("download_btn_text", text);
			return this;
		}

		public Builder withInstallBtnText(String text) {
			mBundle.putString("install_btn_text", text);
			return this;
		}

		public Builder withInstallTipsText(String text) {
			mBundle.putString("install_tips_text", text);
			return this;
		}

		public Builder withDownloadingTipsText(String text) {
			mBundle.putString("downloading_tips_text", text);
			return this;
		}

		public Builder withMinVer(int minVer) {
			mBundle.putInt("min_ver", minVer);
			return this;
		}

		public Builder withStatFrom(String from) {
			mBundle.putString("stat_from", from);
			return this;
		}

		public UniLaunchBundleParams build() {
			return new UniLaunchBundleParams(new Bundle(mBundle));
		}
	}
}
