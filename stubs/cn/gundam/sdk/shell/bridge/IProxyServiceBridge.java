// Replacement for the SDK shell's bridge: a module service hosted by the host's proxy service,
// which attaches itself before forwarding the service lifecycle.
package cn.gundam.sdk.shell.bridge;

import android.app.Service;

public interface IProxyServiceBridge {
	void attach(Service hostService);
}
