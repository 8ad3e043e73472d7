/*
 * Holds process-wide state for a switch-CP login flow in one eagerly created singleton. It keeps
 * the bundle of extras, the previous game name, the sid and timeout from the server response, and
 * a flag marking that such a login is in progress. Callers set these as the flow advances and read
 * them back through getInstance().
 */
package cn.uc.gamesdk.account.unified.model;

import android.os.Bundle;

import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.lib.log.UCLog;

import org.json.JSONObject;

public class SwitchCpAccountInfo {

	private static SwitchCpAccountInfo instance = new SwitchCpAccountInfo();

	private Bundle bundle;
	//记录上个切cp流程的游戏名称。
	private String cpName = "";
	private String sid = "";
	private int timeOut = -1;
	private JSONObject responseJson = null;
	
	private boolean switchCpLogining;
	public static SwitchCpAccountInfo getInstance() {
		return instance;
	}

	public void setBundle(Bundle b){
		this.bundle = new BundleBuilder().putAll(b).create();
	}

	/**
	 * After this call getBundle() returns null until setBundle runs again.
	 */
	public void clearBundle(){
		if(bundle != null){
			bundle.clear();
			bundle = null;
		}
	}

	public Bundle getBundle(){
		return bundle;
	}

	/**
	 * A null object is ignored and keeps the earlier values; otherwise sid and timeOut are both
	 * overwritten, so {"sid":"x"} sets sid to "x" and timeOut back to -1.
	 */
	public void setResponse(JSONObject obj){
		if(obj != null){
			responseJson = obj;
			String sid = obj.optString("sid","");
			int timeout = obj.optInt("timeout",-1);
			this.sid = sid;
			this.timeOut = timeout;
		}
	}

	public void setCpName(String cpName){
		this.cpName = cpName;
	}

	public String getCpName(){
		return cpName;
	}

	public String getSid(){
		return sid;
	}

	public int getTimeOut(){
		return timeOut;
	}

	public JSONObject getResponseJson(){
		return responseJson;
	}
	
	/**
	 * 设置当前热切状态
	 * @param logining : true: 正在登陆热切cp
	 */
	public void setSwitchCpLogining(boolean logining){
		UCLog.debug("SwitchCpAccount", "SwitchCpAccountPreLoginInfo", "设置当前热切状态：" + logining);
		this.switchCpLogining = logining;
	}
	
	/**
	 * 判断当前是否是热切模式.
	 */
	public boolean isSwitchCpLogining(){
		return switchCpLogining;
	}
}
