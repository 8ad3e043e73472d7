// Replacement for the SDK library: a request body that carries the current sid.
package cn.uc.gamesdk.lib.network.protocol;

import cn.uc.gamesdk.lib.sdk.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqParamWithSID {
	@Expose
	@SerializedName("sid")
	protected String sid = User.getSID();
}
