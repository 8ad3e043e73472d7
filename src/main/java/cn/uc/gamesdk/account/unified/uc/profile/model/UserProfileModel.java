/*
 * Sends the profile requests and turns their replies into callbacks on the UI thread. Each server
 * call builds a request object that carries the service ticket and service name. postRequest sends
 * it as JSON on a network pool thread, then parses the reply into the type named by the callback's
 * generic argument. updateUserInfo chains an avatar update and, when a nickname is given, a
 * nickname update in a WorkFlow. Both tasks write into one shared WorkResult, whose code decides
 * the final callback. Profile reading goes through UserSimpleInfoFetcher instead of postRequest.
 */
package cn.uc.gamesdk.account.unified.uc.profile.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.model.UserSimpleInfoFetcher;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.sdk.User;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.workflow.AbstractWork;
import cn.uc.gamesdk.lib.workflow.Dependency;
import cn.uc.gamesdk.lib.workflow.WorkFlow;
import cn.uc.gamesdk.oss.DiabloOssClient;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.security.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public class UserProfileModel {
    /**
     * Code that getProfileInfo passes to the failure callback when the fetcher returns null.
     */
    public static final int ERROR_CODE_QUERY_FAILED = -1;

    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(int errCode, String errMsg);
    }

    public void prefetchProfileInfo() {
        UserSimpleInfoFetcher fetcher = new UserSimpleInfoFetcher();
        fetcher.fetchUserInfo();
    }

    /**
     * Runs the fetch on a network thread and reports on the UI thread; a null profile from the
     * fetcher becomes ERROR_CODE_QUERY_FAILED.
     */
    public void getProfileInfo(final SimpleCallback<ProfileInfo> callback) {
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                UserSimpleInfoFetcher fetcher = new UserSimpleInfoFetcher();
                ProfileInfo profileInfo = fetcher.fetchUserProfile();
                if (profileInfo != null) {
                    notifySuccess(profileInfo, callback);
                } else {
                    notifyFailure(ERROR_CODE_QUERY_FAILED, "查询用户头像昵称失败", callback);
                }
            }
        });
    }

    public void getSuggestInfo(SimpleCallback<SuggestInfo> callback) {
        BaseRequest reqParam = new BaseRequest("user.personality.getSuggestInfo");
        postRequest(reqParam, callback);
    }

    public void getNeedSetInfo(String scene, SimpleCallback<NeedSetInfoResult> callback) {
        SceneRequest reqParam = new SceneRequest(scene, "user.personality.getNeedSetInfo");
        postRequest(reqParam, callback);
    }

    /**
     * bitmap and avatarId always go to the avatar task, which picks the request form the way
     * updateAvatarPic does. sceneType and nickName matter only when nickName is non-empty.
     */
    public void updateUserInfo(final int sceneType, final String nickName, final Bitmap bitmap, final int avatarId,
                               final SimpleCallback<UpdateResult> callback) {
        // Shared by both tasks and read in onFinished. It starts at 1, and each task writes 1 on
        // success or the server code on failure, so the final callback sees the code written last.
        // Example: the avatar step succeeds and the nickname step fails with code 5 and message m,
        // so stateCode ends at 5 and callback.onFailure(5, m) runs.
        final WorkResult workFlowResult = new WorkResult();
        WorkFlow.Builder builder = new WorkFlow.Builder("UpdateUserInfoTaskExecutor");
        AsyncUploadWorkTask work = new AsyncUploadWorkTask(bitmap, avatarId);
        // Each task reads its result holder through a Dependency, and both return the same
        // workFlowResult.
        builder.add(work).depends(new Dependency<WorkResult>() {
            @Override
            public WorkResult getOutput() {
                return workFlowResult;
            }
        });

        // With an empty or null nickname only the avatar task is added, so the final code reflects
        // that task alone.
        if (!TextUtils.isEmpty(nickName)) {
            builder.add(new AsyncUpdateNickNameWorkTask(sceneType, nickName)).depends(new Dependency<WorkResult>() {
                @Override
                public WorkResult getOutput() {
                    return workFlowResult;
                }
            });
            //会在上个任务执行完毕后调用
            builder.after(work);
        }

        // The final callback is posted to the UI thread, matching how the other methods of this
        // model report.
        WorkFlow workflow = builder.whenFailed(WorkFlow.stopFlow()).onFinished(new WorkFlow.FinishedHandler() {
            @Override
            public void onFinished(WorkFlow flow) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = workFlowResult.getStateCode();
                        // 1 is the only success code, and UpdateResult carries no data.
                        if (code == 1) {
                            UpdateResult resp = new UpdateResult();
                            callback.onSuccess(resp);
                        } else {
                            callback.onFailure(code, workFlowResult.getMessage());
                        }
                    }
                });

            }
        }).build();

        // The flow runs on a network pool thread. Each task's request then posts another network
        // task, so a task's outcome arrives later through its callback.
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                workflow.run();
            }
        });
    }

    /**
     * Uploads the file at filePath to a fixed remote folder on the high-priority network pool. The
     * listener goes straight to the upload client, and this method reports nothing itself.
     */
    public void uploadAvatarFile(final String filePath, final DiabloOssClient.UploadSingleFileListener listener) {
        TaskPool.postNetworkTaskHigh(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                DiabloOssClient.instance().uploadFile(file.getPath(), "/9game/appimg/", listener);
            }
        });
    }

    /**
     * Picks the request form in priority order: a non-empty avatarData sends the encoded picture;
     * otherwise an id of 0 or more sends that suggested avatar; otherwise only the ticket is sent.
     * Example: with avatarData null, suggestAvatarId 0 gives a SuggestAvatarRequest with id 0,
     * while -1 gives a bare BaseRequest.
     */
    public void updateAvatarPic(int suggestAvatarId, String avatarData, SimpleCallback<UpdateResult> callback) {
        BaseRequest reqParam;
        if (avatarData != null && avatarData.length() > 0) {
            reqParam = new AvatarPicRequest("user.personality.updateAvatarPic", avatarData);
        } else if (suggestAvatarId > -1) {
            reqParam = new SuggestAvatarRequest("user.personality.updateAvatarPic", suggestAvatarId);
        } else {
            reqParam = new BaseRequest("user.personality.updateAvatarPic");
        }
        postRequest(reqParam, callback);
    }

    public void updateNickName(int sceneType, String nickName, SimpleCallback<UpdateResult> callback) {
        NickNameRequest reqParam = new NickNameRequest("user.personality.updateNickName", nickName, sceneType);
        postRequest(reqParam, callback);
    }


    /**
     * A failure is either a null response or one whose success() is false; a null response reports
     * code -99 and message "unknown". On success with a null callback, the reply is not parsed at
     * all.
     */
    private <T> void postRequest(final BaseRequest reqParam, final SimpleCallback<T> callback) {
        TaskPool.postNetworkTaskNormal(new Runnable() {
            @Override
            public void run() {
                SDKHttpRequest request = SDKHttpRequest.thisService(reqParam.serviceUrl).jsonData(reqParam);
                Response response = request.post();
                if (response == null || !response.success()) {
                    int code = (response != null) ? response.code() : -99;
                    String msg = (response != null) ? response.msg() : "unknown";
                    notifyFailure(code, msg, callback);
                } else {
                    if (callback != null) {
                        // getResultClass reads T from the callback's anonymous subclass, so
                        // response.get parses the reply into that type.
                        T data = (T) response.get(callback.getResultClass());
                        notifySuccess(data, callback);
                    }
                }
            }
        });
    }

    /**
     * The callback must be non-null here; notifyFailure, by contrast, tolerates null.
     */
    private <T> void notifySuccess(final T data, final SimpleCallback<T> callback) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }


    private <T> void notifyFailure(final int code, final String msg, final SimpleCallback<T> callback) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Workflow step that updates the avatar from the bitmap and avatarId given to updateUserInfo.
     */
    class AsyncUploadWorkTask extends AbstractWork<WorkResult> {
        final Bitmap bitmap;
        int avatarId;

        AsyncUploadWorkTask(Bitmap bitmap, int avatarId) {
            super("AsyncUploadWorkTask");
            this.avatarId = avatarId;
            this.bitmap = bitmap;
        }

        @Override
        protected int run(Object result) {
            return doUpload((WorkResult) result);
        }

        /**
         * The outcome reaches the workflow on the UI thread, once updateAvatarPic's network task
         * has finished and posted its callback.
         */
        protected int doUpload(final WorkResult result) {

            try {
                // A null bitmap leaves avatarData null, so updateAvatarPic falls back to avatarId.
                String avatarData = (bitmap != null) ? encodeBitmap(bitmap) : null;
                updateAvatarPic(avatarId, avatarData, new SimpleCallback<UpdateResult>() {

                    @Override
                    public void onSuccess(UpdateResult resp) {
                        result.setStateCode(1);
                        onWorkSuccess();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        result.setStateCode(code);
                        result.setMessage(errorMsg);
                        onWorkFailed();
                    }
                });
            } catch (Exception e) {
                // -11 marks an exception thrown locally in this step, as distinct from a code
                // returned by the server.
                result.setStateCode(-11);
                onWorkFailed();
            }
            // completion is reported through the callback above
            return 3;

        }

        /**
         * Compresses to PNG and returns the bytes as a Base64 string; PNG is lossless, so the
         * quality value 100 is ignored. A null bitmap gives an empty string, which updateAvatarPic
         * treats the same as no picture.
         */
        String encodeBitmap(Bitmap bmp) {
            if (bmp == null) {
                return "";
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String avatarData = Base64.encode(bytes);
                try {
                    // Closing a ByteArrayOutputStream has no effect, so an error here cannot lose
                    // the encoded data.
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return avatarData;
            }
        }
    }

    /**
     * Workflow step that sends the nickname update; updateUserInfo adds it only for a non-empty
     * nickname and orders it after the avatar task.
     */
    class AsyncUpdateNickNameWorkTask extends AbstractWork<WorkResult> {
        final String nickName;
        final int sceneType;

        AsyncUpdateNickNameWorkTask(int sceneType, String nickName) {
            super("AsyncUpdateNickNameWorkTask");
            this.nickName = nickName;
            this.sceneType = sceneType;
        }

        @Override
        protected int run(Object result) {
            return doUpdateNickName((WorkResult) result);
        }

        protected int doUpdateNickName(final WorkResult result) {
            try {
                // Follows the same pattern as the avatar step: the outcome reaches the workflow
                // from updateNickName's UI-thread callback.
                updateNickName(sceneType, nickName, new SimpleCallback<UpdateResult>() {
                    @Override
                    public void onSuccess(UpdateResult resp) {
                        result.setStateCode(1);
                        onWorkSuccess();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        result.setStateCode(code);
                        result.setMessage(errorMsg);
                        onWorkFailed();
                    }
                });
            } catch (Exception e) {
                result.setStateCode(-11);
                onWorkFailed();
            }
            // completion is reported through the callback above
            return 3;
        }
    }

    /**
     * Mutable holder shared by the workflow steps; stateCode defaults to 1, so a flow whose steps
     * never write to it keeps the success code.
     */
    class WorkResult<T> {
        int stateCode = 1;
        String message = "";
        T data;

        public int getStateCode() {
            return stateCode;
        }

        public void setStateCode(int code) {
            this.stateCode = code;
        }

        public String getMessage() {
            return message;
        }


        public void setMessage(String message) {
            this.message = message;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

    public static class BaseRequest {
        @Expose
        @SerializedName("serviceTicket")
        protected String serviceTicket;

        protected final String serviceUrl;

        {
            // An instance initializer runs before any subclass constructor body, so every request
            // subclass already holds the ticket.
            serviceTicket = User.getServiceTicket();
        }

        public BaseRequest(String serviceurl) {
            this.serviceUrl = serviceurl;
        }
    }

    /**
     * Body for getNeedSetInfo, which adds the scene string.
     */
    public static class SceneRequest extends BaseRequest {
        @Expose
        @SerializedName("scene")
        protected final String scene;

        public SceneRequest(String scene, String serviceurl) {
            super(serviceurl);
            this.scene = scene;
        }
    }

    public static class SuggestAvatarRequest extends BaseRequest {
        @Expose
        @SerializedName("suggestAvatarId")
        protected final int suggestAvatarId;

        public SuggestAvatarRequest(String serviceurl, int sugAvatarId) {
            super(serviceurl);
            this.suggestAvatarId = sugAvatarId;
        }
    }

    public static class AvatarPicRequest extends BaseRequest {
        @Expose
        @SerializedName("avatarPic")
        protected final String avatarPic;

        public AvatarPicRequest(String serviceurl, String avatarPic) {
            super(serviceurl);
            this.avatarPic = avatarPic;
        }
    }

    /**
     * Body for updateNickName; sceneType is the value passed in through updateUserInfo.
     */
    public static class NickNameRequest extends BaseRequest {
        @Expose
        @SerializedName("nickName")
        protected final String nickName;
        @Expose
        @SerializedName("sceneType")
        protected final int sceneType;

        public NickNameRequest(String serviceurl, String nickName, int sceneType) {
            super(serviceurl);
            this.nickName = nickName;
            this.sceneType = sceneType;
        }
    }

    /**
     * Both callbacks do nothing by default, so callers override only what they need. It must be
     * subclassed with a concrete type argument, as new SimpleCallback<X>() { ... } does, for
     * postRequest to parse replies.
     */
    public static class SimpleCallback<T> implements Callback<T> {
        @Override
        public void onSuccess(T response) {
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
        }

        public final Class<T> getResultClass() {
            // Reads the first type argument of the direct superclass. For an anonymous new
            // SimpleCallback<NeedSetInfoResult>() {} this gives NeedSetInfoResult. A plain new
            // SimpleCallback<X>() has Object as its superclass, so the cast to ParameterizedType
            // throws ClassCastException.
            return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    /**
     * Empty marker passed to onSuccess by the update calls.
     */
    public static class UpdateResult {

    }
}
