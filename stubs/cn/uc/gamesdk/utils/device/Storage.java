// Replacement for the SDK library: storage sizes in MB.
package cn.uc.gamesdk.utils.device;

import android.os.Environment;

import java.io.File;

public class Storage {

	/** Total size in MB of the file system holding path; 0 when unknown. */
	public static long calcTotalSpaceMb(String path) {
		return path == null ? 0 : new File(path).getTotalSpace() / (1024 * 1024);
	}

	public static long internalTotalSpaceMb() {
		return calcTotalSpaceMb(Environment.getDataDirectory().getAbsolutePath());
	}
}
