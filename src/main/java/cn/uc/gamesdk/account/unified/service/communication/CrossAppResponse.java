/*
 * Sends the result of one cross-app request back to its caller as a Message whose data Bundle
 * carries the request id, the action and the outcome. A handler gets one instance per request and
 * calls sendSuccess or sendError. Each builds a Bundle under the KEY_* names and passes it to
 * send, which posts it through the reply Messenger. Failures are logged, never thrown, so the
 * caller cannot tell from the call whether delivery worked.
 */
package cn.uc.gamesdk.account.unified.service.communication;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.uc.gamesdk.lib.log.UCLog;

import org.json.JSONObject;

/**
 * 跨应用响应结果
 */
public class CrossAppResponse {
    /**
     * Keys under which the reply Bundle carries its fields.
     */
    public final static String KEY_ID = "id";
    public final static String KEY_ACTION = "action";
    public final static String KEY_PARAMS = "params";
    public final static String KEY_RET = "ret";
    public final static String KEY_DATA = "data";
    public final static String KEY_ERROR_CODE = "errorCode";
    public final static String KEY_ERROR_MSG = "errorMsg";
    public final static String KEY_HANDLER = "handler";

    /**
     * Values of KEY_RET that mark a reply as success or failure.
     */
    public final static String VALUE_SUCCESS = "SUCCESS";
    public final static String VALUE_FAILED = "FAILED";

    private final int requestId;
    private final String action;
    private final JSONObject params;
    private final Bundle dataBundle;
    private final Messenger replyMessenger;

    public CrossAppResponse(int id, String action, JSONObject params, Bundle dataBundle, Messenger remoteReplyToMessage) {
        this.requestId = id;
        this.action = action;
        this.params = params;
        this.dataBundle = dataBundle;
        this.replyMessenger = remoteReplyToMessage;
    }

    /**
     * The send result is only logged. If data is null, the reply has no KEY_DATA entry.
     */
    public void sendSuccess(JSONObject data) {
        Bundle result = buildSuccessBundle(data);
        boolean res = send(result);
        UCLog.debug("CrossApp#","commitMsg success? :" + res);
    }

    public void sendError(String errCode, String errMsg) {
        Bundle result = buildErrorBundle(errCode, errMsg);
        boolean res = send(result);
        UCLog.debug("CrossApp#","commitMsg success? :" + res);
    }

    private Bundle buildSuccessBundle(JSONObject data) {
        Bundle result = new Bundle();
        result.putInt(KEY_ID, requestId);
        result.putString(KEY_ACTION, action);
        result.putString(KEY_RET, VALUE_SUCCESS);
        // The JSON goes as its string form, so an empty object arrives as "{}" and the receiver
        // must parse it back.
        if (data != null) {
            result.putString(KEY_DATA, data.toString());
        }
        return result;
    }

    /**
     * errCode and errMsg are stored as given, including null, and no data entry is written.
     */
    private Bundle buildErrorBundle(String errCode, String errMsg) {
        Bundle result = new Bundle();
        result.putInt(KEY_ID, requestId);
        result.putString(KEY_ACTION, action);
        result.putString(KEY_RET, VALUE_FAILED);
        result.putString(KEY_ERROR_CODE, errCode);
        result.putString(KEY_ERROR_MSG, errMsg);
        return result;
    }

    private boolean send(Bundle result) {
        boolean res = false;
        // Without a reply Messenger nothing is sent and false is returned.
        if (result != null && replyMessenger != null) {
            try {
                // The Bundle becomes the data of a pooled message, and the message's what and arg
                // fields keep their defaults.
                Message resultMessage = Message.obtain();
                resultMessage.setData(result);
                replyMessenger.send(resultMessage);
                // true only means the Messenger accepted the message, not that the other side
                // handled it.
                res = true;
            } catch (RemoteException e1) {
                UCLog.error("CrossApp#",e1.getMessage());
            } catch (Exception e1) {
                UCLog.error("CrossApp#",e1.getMessage());
            }
        } else {
            res = false;
        }
        return res;
    }
}
