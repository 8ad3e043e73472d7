/*
 * Contract for handling one cross-app action, whose result goes back to the caller through the
 * given response object.
 */
package cn.uc.gamesdk.account.unified.service.communication;

import org.json.JSONObject;

public interface ApiHandler {
    void handle(String action, JSONObject params, CrossAppResponse callBackContext);
}
