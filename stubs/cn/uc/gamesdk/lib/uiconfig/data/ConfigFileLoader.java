// Replacement for the SDK library: opens a UI config JSON by file name.
package cn.uc.gamesdk.lib.uiconfig.data;

import java.io.InputStream;

public interface ConfigFileLoader {
	InputStream getFileInputStream(String jsonFileName);
}
