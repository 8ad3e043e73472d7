/*
 * Loads the logged-in user's simple profile from the unifiedAccount.getUserSimpleInfo service.
 * fetchUserProfile does this on the calling thread and returns a ProfileInfo. fetchUserInfo runs
 * on the network task pool, writes the result into UserSession and UserSimpleCache, publishes
 * global events and starts the thumbnail download. It then writes the nickname and avatar back to
 * account history and chains the VIP level request. Only fetchUserInfo's request is tracked for
 * cancellation.
 */
package cn.uc.gamesdk.account.unified.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.profile.model.ProfileInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.network.protocol.ReqParamWithSID;
import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.lib.pattern.Observer;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.ui.graphics.image.ImageManager;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.utils.text.StringUtil;

public class UserSimpleInfoFetcher {
	/**
	 * 用来抓取用户信息的请求.
	 */
	private SDKHttpRequest request;

	public ProfileInfo fetchUserProfile() {
		SDKHttpRequest request = SDKHttpRequest.thisService("unifiedAccount.getUserSimpleInfo").jsonData(new ReqParamWithSID());
		Response response = request.post();
		ProfileInfo profileInfo;
		// Returns null when the response is null, unsuccessful or has no body mapping to
		// UserSimpleInfo; this request is kept only in a local, so cancelRequest cannot stop it.
		if (response != null && response.success()){
			UserSimpleInfo data = response.get(UserSimpleInfo.class);
			if (data != null) {
				profileInfo = new ProfileInfo();
				profileInfo.nickName = data.nickName;
				profileInfo.avatarId = data.avatarType;
				profileInfo.avatarUrl = data.thumbnailsUrl;
				profileInfo.uid = data.ucId;
				profileInfo.lastModifiedTime = data.accountId;
				return profileInfo;
			}
		}
		return null;
	}

	public void fetchUserInfo(){
		// Cancelling first means only the newest request is tracked: an earlier one is cancelled
		// before the new one is stored.
		cancelRequest();
		final SDKHttpRequest request = SDKHttpRequest.thisService("unifiedAccount.getUserSimpleInfo").jsonData(
				new ReqParamWithSID());
		this.request = request;
		TaskPool.postNetworkTaskNormal(new Runnable() {
			@Override
			public void run() {
				Response response = request.post();

				if(response != null && response.success()){
					String account = UserSession.getInstance().getUcAccount();
					UserSimpleInfo data = response.get(UserSimpleInfo.class);
					if (data == null) {
						return;
					}
					// An empty nickname leaves the session and cache untouched, while the URL,
					// avatar, level and online-time values below are written even when absent from
					// the response.
					if (!StringUtil.isEmpty(data.nickName)) {
						UserSession.getInstance().setNickName(data.nickName);
						UserSimpleCache.saveNickName(account, data.nickName);
					}

					UserSession.getInstance().setPhotoUrl(data.photoUrl);
					UserSession.getInstance().setThumbnailUrl(data.thumbnailsUrl);
					UserSimpleCache.saveThumbnail(account, data.thumbnailsUrl);
					UserSession.getInstance().setAvatarType(data.avatarType);
					UserSession.getInstance().setLevel(data.level);
					UserSession.getInstance().setOnlineTime(data.onlineTime);

					// Event 3005 is published only after the session holds the new values, so
					// listeners reading UserSession see them.
					GlobalEventPublisher.instance().publish(3005, null);

					loadThumbnail(data.thumbnailsUrl);

					// 将昵称和头像地址回写到帐号历史
					recordAccountHistory(data);

					// The VIP level request runs only after a successful simple-info response with
					// a body.
					fetchYyUserLevel();

				}

			}

		});
	}

	/**
	 * 本地已经缓存的 account histoy 信息回写. 昵称、头像地址
	 * @param data
	 */
	private void recordAccountHistory(UserSimpleInfo data) {
		// Any exception is swallowed so that a failed history update does not stop
		// fetchYyUserLevel from running afterwards.
		try {
			String ucUserNickName;
			if(TextUtils.isEmpty(data.nickName)){
				ucUserNickName = data.nickName;
			}else{
				ucUserNickName = data.nickName;
			}
			// accountId is a long turned into text, e.g. 123 becomes "123".
			boolean updateInfoSucceed = AccountHistoryModel.getInstance().updateNickAndAvatar(String.valueOf(data.accountId),
					ucUserNickName, data.thumbnailsUrl);
			UCLog.debug("补充回写帐号历史中数据 success:"+updateInfoSucceed);
		}catch (Exception e){
		}
	}

	/**
	 * 获取YY用户等级
	 */
	public void fetchYyUserLevel() {
		UCLog.debug("UserSimpleInfoFetcher", "getYyUserLevel", "start.");
		// This request is not stored in the request field, so cancelRequest does not cancel it; a
		// failure only logs the message.
		final SDKHttpRequest request = SDKHttpRequest.thisService("ucid.vip.getYyUserLevel").jsonData(new ReqParamWithSID());
		TaskPool.postNetworkTaskNormal(new Runnable() {
			@Override
			public void run() {
				Response response = request.post();

				if(response != null && response.success()){
					final VipLevelInfo data = response.get(VipLevelInfo.class);
					if (data != null) {
						UserSession.getInstance().setVipLevelInfo(data);
						// Listeners of event 3038 get the level under int_value and the icon under
						// value_string.
						Bundle map = new BundleBuilder().putInt("int_value", data.getLevel())
								.putString("value_string", data.getLevelIcon()).create();
						UCLog.debug("UserSimpleInfoFetcher", "getYyUserLevel", "success: level: " + data.getLevel() + ", icon:" + data.getLevelIcon());
						GlobalEventPublisher.instance().publish(3038,
								map);
					}

				}else{
					UCLog.debug("UserSimpleInfoFetcher", "getYyUserLevel", "error: " + (response == null ? "response is null" : response.msg()));
				}
			}

		});
	}

	private void loadThumbnail(final String url){
		// An empty or null URL skips the download; otherwise each bitmap update is published as
		// event 3006, wrapped in a BitmapDrawable.
		if(!TextUtils.isEmpty(url)){
			ImageManager.getInstance().load(url, new Observer<Bitmap>() {
				@Override
				public void onUpdate(Observable<Bitmap> observable, Bitmap data) {
					UCLog.debug("UserSimpleInfoFetcher", "", "load Thumbnail Image succ.");
					GlobalEventPublisher.instance().publish(3006,
							new BitmapDrawable(data));
				}
			});
		}
	}

	public class UserSimpleInfo {
		/**
		 * Serves as the Gson target for the service response; the JSON keys ucid and aid map to
		 * ucId and accountId.
		 */
		@SerializedName("ucid")
		@Expose
		private long ucId;
		@SerializedName("aid")
		@Expose
		private long accountId;
		@Expose
		@SerializedName("photoUrl")
		private String photoUrl;
		@SerializedName("thumbnailsUrl")
		@Expose
		private String thumbnailsUrl;
		@Expose
		@SerializedName("nickName")
		private String nickName;

		// 头像类型
		@Expose
		@SerializedName("avatarType")
		private int avatarType;

		@Expose
		@SerializedName("level")
		private int level = -1;

		@Expose
		@SerializedName("onlineTime")
		private String onlineTime;
	}

	/**
	 * Synchronized on this fetcher; afterwards the field stays null until the next fetchUserInfo.
	 */
	public synchronized void cancelRequest(){
		if(request != null){
			request.cancel();
			request = null;
		}
	}
}
