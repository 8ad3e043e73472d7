// Replacement for the SDK library: behaviour events reported to the host (sent as the ordinal).
package cn.uc.gamesdk.lib.constants;

public enum BehaviorType {
	c_login, c_login_fail, c_login_success, c_after_login_success, c_background_heartbeat, c_foreground_heartbeat
}
