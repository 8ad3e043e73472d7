// Replacement for the SDK library: file helpers.
package cn.uc.gamesdk.utils.stream;

import java.io.File;

public final class FileUtil {
	private FileUtil() {
	}

	/** Deletes the file when it exists; true when it is gone afterwards. */
	public static boolean deleteIfExist(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
