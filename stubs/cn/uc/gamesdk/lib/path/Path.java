// Replacement for the SDK library: joins path parts with single slashes.
package cn.uc.gamesdk.lib.path;

public class Path {
	private final String mPath;

	public Path(String base) {
		mPath = base == null ? "" : base;
	}

	public Path slash(String part) {
		String p = part == null ? "" : part;
		if (mPath.length() == 0) {
			return new Path(p);
		}
		boolean end = mPath.endsWith("/");
		boolean start = p.startsWith("/");
		if (end && start) {
			return new Path(mPath + p.substring(1));
		}
		return new Path(end || start ? mPath + p : mPath + "/" + p);
	}

	@Override
	public String toString() {
		return mPath;
	}
}
