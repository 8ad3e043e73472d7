// Replacement for the SDK library: the number of CPU cores.
package cn.uc.gamesdk.utils.device;

public class ProcessorInfoUtil {

	public static int getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
