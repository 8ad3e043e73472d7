/*
 * AccountRecord that actually stores only account, serviceTicket and clusterCode. The remaining
 * interface members are stubs: getAid returns null, getTicketKey returns "", and getLastLoginTime
 * returns 0.
 */
package cn.uc.gamesdk.account.unified.login;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;

public class DefaultAccountInfo implements AccountRecord {

	private String account;
	private String serviceTicket;
	private String clusterCode;

	@Override
	public String getAccount() {
		return account;
	}

	@Override
	public void setAccount(String account) {
		this.account = account;
	}

	public String getServiceTicket() {
		return serviceTicket;
	}

	public void setServiceTicket(String serviceTicket) {
		this.serviceTicket = serviceTicket;
	}

	public String getClusterCode() {
		return clusterCode;
	}

	public void setClusterCode(String clusterCode) {
		this.clusterCode = clusterCode;
	}

	/**
	 * The value is dropped, so getAid still returns null after this call.
	 */
	@Override
	public void setAid(String aid) {

	}

	@Override
	public String getAid() {
		return null;
	}

	@Override
	public String getTicketKey() {
		return "";
	}

	@Override
	public long getLastLoginTime() {
		return 0;
	}

	/**
	 * The timestamp is discarded; getLastLoginTime keeps returning 0.
	 */
	@Override
	public void setLastLoginTime(long timeStamp) {

	}

}
