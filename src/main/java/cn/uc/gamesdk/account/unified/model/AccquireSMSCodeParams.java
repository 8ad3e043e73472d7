/*
 * Builds the request body for asking for an SMS verification code. The factories fill in the
 * mobile number, an optional captcha pair and an area code. toJsonObject then writes them as the
 * mobile, captchaId/captchaCode and countryCode keys.
 */
package cn.uc.gamesdk.account.unified.model;

import android.text.TextUtils;

import cn.uc.gamesdk.lib.data.IJSONObject;
import cn.uc.gamesdk.utils.json.JsonUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class AccquireSMSCodeParams implements IJSONObject {

	public String mobile;
	public String areaCode;
	public String captchaId;
	public String captchaCode;
	
	public static AccquireSMSCodeParams from(String mobile, String areaCode){
		// The two-argument form leaves both captcha fields empty, so toJsonObject sends no captcha
		// keys.
		return from(mobile, "", "", areaCode);
	}
	
	public static AccquireSMSCodeParams from(String mobile, String captchaId, String captchaCode, String areaCode){
		AccquireSMSCodeParams params = new AccquireSMSCodeParams();
		params.mobile 		= mobile;
		params.captchaId 	= captchaId;
		params.captchaCode 	= captchaCode;
		params.areaCode = TextUtils.isEmpty(areaCode) ? "86" : areaCode;
		return params;
	}
	
	public void setCaptchaCode(String captchaId, String captchaCode){
		this.captchaId 		= captchaId;
		this.captchaCode 	= captchaCode;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = JsonUtil.build(
				"mobile", StringUtil.isEmpty(mobile) ? "" : mobile 
		);
		// The captcha pair is sent only as a whole: with captchaId "a" and captchaCode "" neither
		// key is written.
		if(!StringUtil.isEmpty(captchaId) && !StringUtil.isEmpty(captchaCode)){
			JsonUtil.safePut(jsonObj, "captchaId", captchaId);
			JsonUtil.safePut(jsonObj, "captchaCode", captchaCode);
		}	
		// The "86" default is applied again here because areaCode is a public field and may have
		// been cleared after the factory ran.
		JsonUtil.safePut(jsonObj, "countryCode", StringUtil.isEmpty(areaCode) ? "86" : areaCode);
		return jsonObj;
	}
	
}
