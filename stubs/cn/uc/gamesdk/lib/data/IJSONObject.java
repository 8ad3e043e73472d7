// Replacement for the SDK library: a request parameter object that gives its JSON body.
package cn.uc.gamesdk.lib.data;

import org.json.JSONObject;

public interface IJSONObject {
	JSONObject toJsonObject();
}
