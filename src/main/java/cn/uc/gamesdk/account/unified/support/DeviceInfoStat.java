/*
 * Collects brand, model, CPU core count, rounded RAM size and rounded storage size, commits them
 * as one stat event, and logs the same values. Each value comes from a protected getter, so a
 * subclass can replace any single source. Location is added to the stat and the log only when
 * non-empty, and the default getter returns an empty string.
 */
package cn.uc.gamesdk.account.unified.support;

import android.os.Build;
import android.os.Environment;

import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.utils.device.ProcessorInfoUtil;
import cn.uc.gamesdk.utils.device.Storage;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfoStat {
    private static final String TAG = "Stat-DevInfo";

    public void report() {
        String brand = getBrand();
        String model = getModel();
        int cpuCore = getCpuCoreCount();
        int ramSize = getMemorySizeMb();
        int storageSize = getStorageSizeGb();
        String location = getLocation();
        BizStat bizStat = Stat.biz(901300L).typeOfSystemEvent()
                .add("brand", brand)
                .add("model", model)
                .add("cpuCore", cpuCore)
                .add("ramSize", ramSize)
                .add("storageSize", storageSize);
        if (!StringUtil.isEmpty(location)) {
            bizStat.add("location", location);
        }
        bizStat.commit();

        // The log line also carries the Android SDK level, which the stat event does not include.
        StringBuilder sb = new StringBuilder();
        sb.append("brand:").append(brand).append(",")
                .append("model:").append(model).append(",")
                .append("cpuCore:").append(cpuCore).append(",")
                .append("ramSize:").append(ramSize).append(",")
                .append("storageSize:").append(storageSize).append(",")
                .append("androidVersion:").append(Build.VERSION.SDK_INT);

        if (!StringUtil.isEmpty(location)) {
            sb.append(",").append("location:").append(location);
        }
        UCLog.info(TAG, "", sb.toString(), "");
    }

    protected int getMemorySizeMb() {
        int memory = 0;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 2048);
            // Only the first line is read. If it lacks "MemTotal:", indexOf returns -1, substring
            // throws, and the method returns 0.
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            // Removes every non-digit and converts kB to MB. For example, "MemTotal: 3891200 kB"
            // gives 3800 MB, which is rounded up to 4096.
            memory = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            memory /= 1024;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return roundUpToPowerOfTwo(128, memory);
    }

    protected int getStorageSizeGb() {
        // The int cast happens before the integer division. For example, 3000 + 57000 MB gives 58
        // GB, which is rounded up to 64.
        int giga = (int) (Storage.calcTotalSpaceMb(Environment.getRootDirectory().getAbsolutePath()) + Storage.internalTotalSpaceMb()) / 1024;
        return roundUpToPowerOfTwo(4, giga);
    }

    // 从base起按2倍递增(最多10次),直到不小于size
    protected int roundUpToPowerOfTwo(int base, int size) {
        int matched = base;
        int i = 0;
        // At most ten doublings, so the result is capped at base times 1024 (131072 for RAM, 4096
        // for storage). A size at or below base returns base itself.
        while (i < 10 && size > matched) {
            matched *= 2;
            i++;
        }
        return matched;
    }

    protected String getLocation() {
        return "";
    }

    protected int getCpuCoreCount() {
        return ProcessorInfoUtil.getNumberOfCPUCores();
    }

    protected String getBrand() {
        return Build.BRAND;
    }

    protected String getModel() {
        return Build.MODEL;
    }
}
