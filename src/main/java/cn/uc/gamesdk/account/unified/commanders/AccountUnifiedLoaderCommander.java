/*
 * Registers a handler for the "account_unified_loader" message whose body is empty, so the message
 * is accepted and has no effect.
 */
package cn.uc.gamesdk.account.unified.commanders;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.GundamCommander;
import cn.brivovia.genericframework.basic.RegisterMessage;

public class AccountUnifiedLoaderCommander extends GundamCommander {
	
	@RegisterMessage(name = "account_unified_loader")  
	public void funcLoader(GMessage message) {  
	}
}
