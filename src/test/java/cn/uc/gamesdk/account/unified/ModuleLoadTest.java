/*
 * Loads the account module through ModuleHost and checks three things: the account_unified_loader
 * message is registered on the framework bus, sending it reaches the commander method the host log
 * names, and BundleApp reports the expected package simple name.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivovia.genericframework.basic.FrameworkFacade;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoadTest {
	@Test
	public void loaderMessageReachesTheLoadedModule() {
		ModuleHost host = ModuleHost.load();
		// isRegistered only looks in the bus's table of registered commander methods, so this
		// passes only if loading registered a method annotated for this exact name.
		assertTrue(FrameworkFacade.isRegistered("account_unified_loader"));
		host.send("account_unified_loader", new Bundle());
		assertTrue(host.log.contains("registered account_unified_loader -> AccountUnifiedLoaderCommander.funcLoader"));
		assertEquals("accountUnified_4785617", BundleApp.getInstance().getPackageSimpleName());
	}
}
