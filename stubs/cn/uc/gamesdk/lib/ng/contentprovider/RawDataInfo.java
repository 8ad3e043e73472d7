// Stand-in for the companion app's content provider: one row it gave (value = the row's JSON text).
package cn.uc.gamesdk.lib.ng.contentprovider;

public class RawDataInfo {
	public String value;

	@Override
	public String toString() {
		return "RawDataInfo{value=" + value + "}";
	}
}
