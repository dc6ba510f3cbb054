/*
 * Collects device facts for display: build model and versions, CPU name and clock, RAM, internal
 * and external storage size and usage, screen size, kernel version, and SIM and mobile network
 * state. All methods are static and share no mutable state, so each call queries the platform or
 * reads a /proc or /sys file afresh. Byte counts go to ByteInfo.formatFileSize when text is
 * wanted, while the ...Value and ...Long variants return raw bytes. The ...UsedPercent methods
 * return a float clamped to 0–100, and most failures become a fallback string instead of an
 * exception.
 */
package General.System;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareInfo {
 
    // needed to determine CPU Architecture
    public static final String CPU_FILE = "/proc/cpuinfo";
    /**
     * Alternate source for the CPU name and BogoMIPS value, read only when a method's local
     * channel equals MTK_CHANNEL and this file exists.
     */
    public static final String CPU_FILE2 = "/system/etc/system.info";
    /**
     * Channel value that selects CPU_FILE2; compared against the local channel in getCPUType and
     * getCPURate.
     */
    private static final int MTK_CHANNEL = 9;
    // needed to determine CPU Architecture
    private static final String Processor = "Processor";
    // needed to determine CPU Rate
    private static final String CPURATE_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    /**
     * Key looked for at the start of a CPU_FILE2 line; the text after its first colon becomes the
     * rate.
     */
    private static final String CPURATE = "BogoMIPS";
    
    /**
     *
     * @return 返回设备型号名称
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     *
     * @return 返回SDK版本
     */
    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     *
     * @return 返回系统版本
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the processor name taken from the first line beginning with Processor, using the
     * segment after the first colon, so "Processor : ARMv7 Processor rev 0 (v7l)" gives "ARMv7
     * Processor rev 0 (v7l)". Falls back to Build.DEVICE when the file cannot be opened, no line
     * matches or reading fails; ctx is not used.
     */
    public static String getCPUType(Context ctx) {
        // channel 7 is not the MTK channel, so the MTK info file is not used
        int channel = 7;
        String cpufile = CPU_FILE;
        if (channel == MTK_CHANNEL) {
            final File file2 = new File(CPU_FILE2);
            if (file2.exists()) {
                cpufile = CPU_FILE2;
            }
        }
        FileReader fstream = null;
        // Fallback result, kept unless a matching line is found.
        String cpu = android.os.Build.DEVICE;
        try {
            fstream = new FileReader(cpufile);
        } catch (FileNotFoundException e) {
            return cpu;
        }

        // Buffer of 500 characters.
        BufferedReader in = new BufferedReader(fstream, 500);
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                String[] segs = line.trim().split(":");
                // The prefix test uses the untrimmed line and is case-sensitive, so a line with
                // leading spaces or a lowercase "processor" is not matched.
                if (line.startsWith(Processor)) {
                    cpu = segs[1].trim();
                    break;
                }
            }
            // Only reached when reading finishes without an IOException.
            fstream.close();
        } catch (IOException e) {
            return cpu;
        }
        return cpu;
    }

    /**
     * Returns the CPU clock as text ending in " MHZ", or the fallback string when it cannot be
     * read. On the CPU_FILE2 branch the value after the BogoMIPS key is used as is; otherwise
     * cpu0's maximum frequency is read from sysfs and scaled. ctx is not used.
     */
    public static String getCPURate(Context ctx) {
        // channel 7 is not the MTK channel, so the MTK info file is not used
        int channel = 7;
        if (channel == MTK_CHANNEL) {
            final File file2 = new File(CPU_FILE2);
            if (file2.exists()) {
                final String cpufile = CPU_FILE2;
                // Default for this branch, kept if no BogoMIPS line is found.
                String cpu = android.os.Build.DEVICE;
                FileReader fstream = null;
                try {
                    fstream = new FileReader(cpufile);
                } catch (FileNotFoundException e) {
                    // Failure text is returned without the unit suffix.
                    return "未知";
                }
                BufferedReader in = new BufferedReader(fstream, 500);
                String line = "";
                try {
                    while ((line = in.readLine()) != null) {
                        String[] segs = line.trim().split(":");
                        if (line.startsWith(CPURATE)) {
                            cpu = segs[1].trim();
                            break;
                        }
                    }
                    fstream.close();
                } catch (IOException e) {
                }
                // The unit is appended to whatever cpu holds, including the Build.DEVICE default,
                // and an IOException during reading still reaches this line.
                return cpu + " MHZ";
            }
        }
        String cpu = "未知";
        FileReader fstream = null;
        try {
            // cpuinfo_max_freq holds a single number, the maximum frequency in kHz.
            fstream = new FileReader(CPURATE_FILE);
        } catch (FileNotFoundException e) {
            return cpu;
        }
        BufferedReader in = new BufferedReader(fstream, 500);
        String line = "";
        try {
            // The loop body returns, so only the first line is ever read.
            while ((line = in.readLine()) != null) {
                // Closed here because the method returns from inside the loop.
                fstream.close();
                float temp = Float.parseFloat(line);
                // kHz to MHz in float arithmetic: 1804800 / 1000 gives "1804.8 MHZ".
                return temp / 1000 + " MHZ";
            }
        } catch (IOException e) {
            return cpu;
        }
        // Reached only when the file has no lines.
        return "未知";
    }

    public static String getRAMTotal() {
        return ByteInfo.formatFileSize(Memory.getAllMemory());
    }

    public static String getRAMAvailable(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills outInfo in place; availMem is in bytes.
        activityManager.getMemoryInfo(outInfo);
        // 获得系统可用内存，保存在MemoryInfo对象上
        long memSize = outInfo.availMem;
        return ByteInfo.formatFileSize(memSize);
    }

    /**
     * Same query as getRAMAvailable but returns the raw byte count for arithmetic.
     */
    public static long getRAMAvailableValue(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }

    /**
     * Returns used RAM as a percentage: 100 × (total − available) / total. With 4096 MiB total and
     * 1024 MiB available, the result is 100 × 3072 / 4096 = 75. ctx supplies the ActivityManager.
     */
    public static float getRAMUsedPercent(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        // Both values are scaled to MiB; the scale cancels in the ratio, so it only affects
        // precision.
        double sizeavail = ((double) outInfo.availMem) * 1.0 / (1024 * 1024);
        double size = ((double) Memory.getAllMemory()) * 1.0 / (1024 * 1024);

        float percent = 0 ;

        // A zero total leaves percent at 0 instead of dividing by zero.
        if (size != 0) {
            percent = (float)((size - sizeavail) / size);
        }
        // Clamped to 0..1 because available and total come from two separate queries and could
        // disagree.
        if (percent < 0f) {
            percent = 0f ;
        } else if (percent > 1f) {
            percent = 1f ;
        }
        return 100f * percent ;
    }

    /**
     * Total size of the data partition in formatted text: block size times block count.
     */
    public static String getROMTotal() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Held as long so the product is computed in 64 bits: 4096-byte blocks times 15,000,000
        // blocks is 61,440,000,000 bytes, beyond int range.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return ByteInfo.formatFileSize(blockSize * totalBlocks);
    }

    public static String getROMAvailable() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts free blocks available to applications, which can be fewer than all free blocks.
        long availableBlocks = stat.getAvailableBlocks();
        return ByteInfo.formatFileSize(blockSize * availableBlocks);
    }

    /**
     * Raw byte count of available space on the data partition, for arithmetic.
     */
    public static long getROMAvailableValue() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Used share of the data partition as 0–100, same formula and clamping as getRAMUsedPercent.
     * With 1,000,000 blocks of which 250,000 are available, used is 75. ctx is not used.
     */
    public static float getROMUsedPercent(Context ctx) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Scaled to MiB; the scale cancels in the ratio.
        double sizeavail = ((double) blockSize) * 1.0 * ((double) availableBlocks) / (1024 * 1024);
        long totalBlocks = stat.getBlockCount();
        double size = ((double) blockSize) * 1.0 * ((double) totalBlocks) / (1024 * 1024);
        float percent = 0 ;

        if (size != 0) {
            percent = (float)((size - sizeavail) / size);
        }
        if (percent < 0f) {
            percent = 0f ;
        } else if (percent > 1f) {
            percent = 1f ;
        }

        return 100f * percent ;
    }

    /**
     * Total external storage in bytes when mounted; returns 1 rather than 0 when not mounted.
     */
    public static long getSDCardTotalLong() {
        long sdcardTotal = 1;
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or removed media give the default.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcardDir.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            sdcardTotal = blockSize * totalBlocks;
        }
        return sdcardTotal;
    }

    /**
     * Formatted total of external storage, or an empty string when not mounted.
     */
    public static String getSDCardTotal() {
        String sdcardTotal = "";
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcardDir.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            sdcardTotal = ByteInfo.formatFileSize(blockSize * totalBlocks);
        }
        return sdcardTotal;
    }

    /**
     * Formatted available space on external storage, or an empty string when not mounted.
     */
    public static String getSDCardAvailable() {
        String sdcardAvailable = "";
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcardDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            sdcardAvailable = ByteInfo.formatFileSize(blockSize * availableBlocks);
        }
        return sdcardAvailable;
    }

    /**
     * Used share of external storage as 0–100, computed like getROMUsedPercent; returns 0 when
     * storage is not mounted. ctx is not used.
     */
    public static float getSDCardUsedPercent(Context ctx) {
        float sdcardUsedPercent = 0 ;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcardDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Scaled to GiB; the scale cancels in the ratio.
            double sizeavail = ((double) blockSize) * 1.0 * ((double) availableBlocks) / (1024 * 1024 * 1024);
            long totalBlocks = stat.getBlockCount();
            double size = ((double) blockSize) * 1.0 * ((double) totalBlocks) / (1024 * 1024 * 1024);

            float percent = 0 ;

            if (size != 0) {
                percent = (float)((size - sizeavail) / size);
            }
            if (percent < 0f) {
                percent = 0f ;
            } else if (percent > 1f) {
                percent = 1f ;
            }

            sdcardUsedPercent = 100f * percent ;
        }
        return sdcardUsedPercent;
    }

    /**
     * Width of the default display in pixels, as a string. ctx must be an Activity, otherwise the
     * cast throws ClassCastException.
     */
    public static String getScreenWidth(Context ctx) {
        // 屏幕尺寸
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getWidth() + "";
    }

    /**
     * Height of the default display in pixels, as a string; ctx must be an Activity.
     */
    public static String getScreenHeight(Context ctx) {
        // 屏幕尺寸
        WindowManager wm = ((Activity) ctx).getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getHeight() + "";
    }

    /**
     * Parses the first line of /proc/version and returns the release, a newline, then the builder
     * and build number; any non-match or read failure gives "Unavailable".
     */
    public static String getKernelVersion() {
        String procVersionStr;
        // Four capture groups: release, builder user@host up to the first dot, build number such
        // as #26, and the rest of the line. An optional PREEMPT word between groups 3 and 4 is
        // skipped.
        String PROC_VERSION_REGEX = "\\w+\\s+" + /* ignore: Linux */
                "\\w+\\s+" + /* ignore: version */
                "([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
                "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /*
                                                             * group 2:
                                                             * (xxxxxx@xxxxx
                                                             * .constant)
                                                             */
                "\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+" + /* ignore: (gcc ..) */
                "([^\\s]+)\\s+" + /* group 3: #26 */
                "(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
                "(.+)"; /* group 4: date */

        String kernelVersion = "Unavailable";
        try {
            // Only the first line is read; the 256-character buffer is enough for it.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            try {
                procVersionStr = reader.readLine();
            } finally {
                // Closed in finally so the reader is released even if readLine throws.
                reader.close();
            }

            Pattern p = Pattern.compile(PROC_VERSION_REGEX);
            Matcher m = p.matcher(procVersionStr);

            // matches() needs the whole line to fit the pattern, not just a prefix.
            if (!m.matches()) {
                kernelVersion = "Unavailable";
            } else if (m.groupCount() < 4) {
                kernelVersion = "Unavailable";
            } else {
                kernelVersion = (new StringBuilder(m.group(1)).append("\n").append(m.group(2))
                        .append(" ").append(m.group(3))).toString();
            }
        } catch (IOException e) {
            kernelVersion = "Unavailable";
        }
        return kernelVersion;
    }

    /**
     * Returns the device identifier from TelephonyManager, turning null into an empty string.
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        if (imei == null)
            imei = "";
        return imei;
    }

    public static String getServiceProvider(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null subscriber ID is treated as no SIM inserted; this check decides between the
        // no-SIM text and the operator name.
        String simState = telephonyManager.getSubscriberId() ;
        if (simState == null) {
            return "未插入sim卡";
        } else {
            // Name of the operator of the current network, which can differ from the SIM issuer
            // when roaming.
            return telephonyManager.getNetworkOperatorName();
        }
    }

    /**
     * Maps the current mobile network type constant to a short label such as "LTE" or "HSPA+".
     * Returns the no-SIM text when the subscriber ID is null.
     */
    public static String getNetworkType(Context ctx) {
        String strNetworkType = "";
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simState = tm.getSubscriberId() ;
        if (simState != null) {
            int networkType = tm.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    strNetworkType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    strNetworkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    strNetworkType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    strNetworkType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    strNetworkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    strNetworkType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    strNetworkType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    strNetworkType = "EVDO0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    strNetworkType = "EVDOA";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    strNetworkType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "iDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    strNetworkType = "EVDOB";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    strNetworkType = "eHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    strNetworkType = "HSPA+";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    strNetworkType = "GSM";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    strNetworkType = "TD-SCDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    strNetworkType = "IWLAN";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    strNetworkType = "NR";
                    break;
                // Covers NETWORK_TYPE_UNKNOWN and any constant not listed above.
                default:
                    strNetworkType = "未知";
                    break;
            }
            return strNetworkType;
        } else {
            return "未插入sim卡";
        }
    }

    /**
     * Returns a roaming or non-roaming label from isNetworkRoaming, or the no-SIM text when the
     * subscriber ID is null.
     */
    public static String getRoam(Context ctx) {
        String strRoam = "";
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simState = tm.getSubscriberId() ;
        if (simState != null) {
            boolean roam = tm.isNetworkRoaming();

            if (roam) {
                strRoam = "漫游中";
            } else {
                strRoam = "非漫游";
            }
            return strRoam;
        } else {
            return "未插入sim卡";
        }
    }
}
