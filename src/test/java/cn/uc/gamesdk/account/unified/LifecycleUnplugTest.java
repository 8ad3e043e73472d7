/*
 * Checks that the unplug message ends the module's session work. A login result dispatched before
 * unplug still reaches the game, but one dispatched after it does not. After passing time, the sid
 * is unchanged and no heartbeat was added. Setup, login and time helpers come from
 * LifecycleSessionTest.
 */
package cn.uc.gamesdk.account.unified;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.account.unified.callback.LoginCallbackHolder;

/** Unplugging the module ends its session work (its own process: nothing runs after it). */
@RunWith(RobolectricTestRunner.class)
public class LifecycleUnplugTest {

	@Test
	public void unplugClearsTheCallbacksAndStopsSidRefreshAndHeartbeats() throws Exception {
		ModuleHost host = LifecycleSessionTest.start("{}");
		String sid = LifecycleSessionTest.login(host);
		int results = host.results.size();
		// a result already on its way to the game still arrives
		LoginCallbackHolder.dispatchLoginResult(0, sid);
		int beats = LifecycleSessionTest.beats().size();

		host.send("account_unified_unplug", new Bundle());
		assertEquals(results + 1, host.results.size());
		// A second dispatch after unplug must not reach the game; idle runs anything it posted
		// before the count is checked again.
		LoginCallbackHolder.dispatchLoginResult(0, sid);
		host.idle();
		assertEquals(results + 1, host.results.size());

		// Long enough that a sid refresh or a heartbeat would have run if either were still
		// scheduled.
		LifecycleSessionTest.passTime(host, 7200);
		assertEquals(sid, LifecycleSessionTest.sid(host));
		assertEquals(beats, LifecycleSessionTest.beats().size());
	}
}
