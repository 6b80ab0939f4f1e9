/*
 * Gathers CPU details from procfs and sysfs into a CpuInfo. The static facts are read once into a
 * class-wide cache by loadStaticInfo: governor, core count, instruction sets, frequency limits,
 * and the processor, features and hardware lines of /proc/cpuinfo. getCpuInfo copies that cache
 * and adds live data. It reads the cpu lines of /proc/stat twice, 250 ms apart, and turns the
 * difference into a usage percent and current frequency for the aggregate and for each core. The
 * file readers catch their exceptions and return 0, -1, empty or partly filled results.
 */
package com.quavorio.gameguardian.utils;

import android.os.Build;
import android.os.SystemClock;

import com.quavorio.gameguardian.model.CpuInfo;
import com.quavorio.gameguardian.model.UsageStats;

import java.io.File;
import java.io.FileFilter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CpuInfoProvider {
   /**
    * Class-wide cache of the one-time facts. It is null until loadStaticInfo first runs, which is
    * what hasCpuInfo reports, and getCachedInfo returns it as is.
    */
   private static CpuInfo cpuInfo;
   private double scratchDouble1;
   private double scratchDouble2;
   private String scratchString1;
   private double scratchDouble3;
   private double scratchDouble4;
   private int scratchInt1;
   private double scratchDouble5;
   private String scratchString2;
   private String scratchString3;
   private String scratchString4;
   private String scratchString5;
   private double scratchDouble6;
   private String scratchString6;
   private String scratchString7;
   private double scratchDouble7;
   private String scratchString8;
   private double scratchDouble8;

   // Usage in percent between two samples of the same /proc/stat line.
   private static float computeUsage(String previous, String current) {
      // Splitting on runs of spaces keeps repeated spaces from creating empty fields, so field
      // indexes line up on every cpu line.
      String[] previousFields = previous.split(" +");
      long previousIdle = parseIdle(previousFields);
      long previousBusy = sumBusy(previousFields);
      String[] currentFields = current.split(" +");
      long currentIdle = parseIdle(currentFields);
      long currentBusy = sumBusy(currentFields);
      // Usage is the busy delta divided by the total delta. For example, busy 1000 to 1150 and
      // idle 4000 to 4050 give 150 / (5200 - 5000) * 100 = 75. Identical samples make this 0 / 0
      // in float arithmetic, which yields NaN.
      return (float) (currentBusy - previousBusy) / (currentBusy + currentIdle - (previousBusy + previousIdle)) * 100.0F;
   }

   private static long getCurrentFrequency(int core) {
      // The aggregate line's index -1 gets 0 here, instead of reaching readFrequency, where a
      // negative core would read the cpu0 limits.
      return core < 0 ? 0L : readFrequency(core, false);
   }

   // Frequency in MHz; a negative core reads the limits of cpu0 instead of a current value.
   private static long readFrequency(int core, boolean max) {
      RandomAccessFile file = null;
      try {
         String path = core < 0
                 ? max ? "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
                 : "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
                 : String.format(Locale.US, "/sys/devices/system/cpu/cpu%1$d/cpufreq/scaling_cur_freq",
                 core);
         file = new RandomAccessFile(path, "r");
         // The sysfs files hold kHz, so dividing by 1000 gives MHz; for example, 1804800 becomes
         // 1804. A missing file or an unparsable line returns 0.
         return Long.valueOf(file.readLine()) / 1000L;
      } catch (Exception e) {
         return 0L;
      } finally {
         IoCloser.closeQuietly(file);
      }
   }

   private static long getFrequencyLimit(boolean max) {
      // Passing core -1 selects the cpuinfo_min_freq or cpuinfo_max_freq path of cpu0.
      return readFrequency(-1, max);
   }

   // Sum of all time fields except the idle one (index 4).
   private static long sumBusy(String[] fields) {
      // For example, "cpu0 10 2 5 100 3" sums 10 + 2 + 5 + 3 = 20, leaving out the idle value 100
      // at index 4.
      long total = 0L;
      // Adds the fields from index 1 (user time) onward. One non-numeric field makes the whole sum -1.
      for (int index = 1; index < fields.length; index++) {
         if (index != 4) {
            try {
               total += Long.parseLong(fields[index]);
            } catch (NumberFormatException e) {
               return -1L;
            }
         }
      }
      return total;
   }

   /**
    * Synchronized on the class, so concurrent callers run one at a time, and each one blocks for
    * at least the 250 ms sampling gap in fillUsage.
    */
   public static synchronized CpuInfo getCpuInfo() {
      CpuInfo info = loadStaticInfo().copy();
      fillUsage(info);
      return info;
   }

   private static void fillUsage(CpuInfo info) {
      // An unreadable /proc/stat yields an empty sample. The loop then runs zero times, the result
      // gets an empty core list, and no total usage is set.
      ArrayList<String> firstSample = readStatLines();
      if (firstSample != null) {
         SystemClock.sleep(250L);
         ArrayList<String> secondSample = readStatLines();
         if (secondSample != null) {
            ArrayList<UsageStats> coreUsages = new ArrayList<>();
            // Lines are paired by position, and only as many as both samples hold, in case the
            // number of cpu lines differs between the two reads.
            int count = firstSample.size() <= secondSample.size() ? firstSample.size() : secondSample.size();
            for (int line = 0; line < count; line++) {
               String previous = firstSample.get(line);
               String current = secondSample.get(line);
               UsageStats usage = new UsageStats();
               // The first line is the aggregate of all cores and gets index -1.
               usage.setIndex(line - 1);
               usage.setFrequency(getCurrentFrequency(usage.getIndex()));
               usage.setProgress(computeUsage(previous, current));
               if (usage.getIndex() < 0) {
                  info.setTotalUsage(usage);
               } else {
                  coreUsages.add(usage);
               }
            }
            info.setCoreUsages(coreUsages);
         }
      }
   }

   /**
    * Field 4 of a /proc/stat cpu line is the idle time. A non-numeric value gives -1.
    */
   private static long parseIdle(String[] fields) {
      long idle;
      try {
         idle = Long.parseLong(fields[4]);
      } catch (NumberFormatException e) {
         e.printStackTrace();
         idle = -1L;
      }
      return idle;
   }

   /**
    * The value of the first "key: value" line becomes the processor, whatever its key. Later
    * Features and Hardware lines fill those fields, and a repeated key overwrites the earlier
    * value. Only the text between the first and second colon is kept as the value.
    */
   private static void readCpuInfo(CpuInfo info) {
      boolean firstEntry = true;
      RandomAccessFile file = null;
      try {
         file = new RandomAccessFile("/proc/cpuinfo", "r");
         while (true) {
            String line = file.readLine();
            if (line == null) {
               break;
            }
            String[] parts = line.split(":");
            if (parts.length >= 2) {
               String key = parts[0].trim();
               String value = parts[1].trim();
               if (firstEntry) {
                  info.setProcessor(value);
                  firstEntry = false;
                  continue;
               }
               if (key.equalsIgnoreCase("Features")) {
                  info.setFeatures(value);
                  continue;
               }
               if (key.equalsIgnoreCase("Hardware")) {
                  info.setHardware(value);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         IoCloser.closeQuietly(file);
      }
   }

   public static boolean hasCpuInfo() {
      return cpuInfo != null;
   }

   public static CpuInfo getCachedInfo() {
      return cpuInfo;
   }

   public static int getCoreCount() {
      // From API 17 the runtime's processor count is used; older releases count the cpuN
      // directories in sysfs.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Runtime.getRuntime().availableProcessors() : countCoreDirectories();
   }

   private static CpuInfo loadStaticInfo() {
      // Fills the cache only on the first call. Later calls return the same object even if some
      // reads failed and left defaults in it.
      if (!hasCpuInfo()) {
         cpuInfo = new CpuInfo();
         cpuInfo.setGovernor(readGovernor());
         cpuInfo.setCoreCount(getCoreCount());
         cpuInfo.setInstructionSets(DeviceUtils.getCpuDetails());
         cpuInfo.setMinFrequency(getFrequencyLimit(false));
         cpuInfo.setMaxFrequency(getFrequencyLimit(true));
         readCpuInfo(cpuInfo);
      }
      return cpuInfo;
   }

   /**
    * Collects lines from the top of /proc/stat while they start with "cpu": the aggregate line
    * first, then one line per core. It stops at the first line of any other kind.
    */
   private static ArrayList<String> readStatLines() {
      ArrayList<String> lines = new ArrayList<>();
      RandomAccessFile file = null;
      try {
         file = new RandomAccessFile("/proc/stat", "r");
         while (true) {
            String line = file.readLine();
            if (line == null || !line.startsWith("cpu")) {
               break;
            }
            lines.add(line);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         IoCloser.closeQuietly(file);
      }
      return lines;
   }

   private static int countCoreDirectories() {
      // Starts at 1, so a failure to list the directory still reports one core. A null result from
      // listFiles throws on .length and lands in the catch.
      int count = 1;
      try {
         class CpuCoreFilter implements FileFilter {
            private int scratchInt1;
            private double scratchDouble1;
            private String scratchString1;
            private int scratchInt2;
            private int scratchInt3;
            private int scratchInt4;
            private int scratchInt5;
            private int scratchInt6;

            CpuCoreFilter() {
               this.resetState();
            }

            // Fills the scratch fields; the returned value is not used.
            public String resetState() {
               this.scratchInt6 = 78;
               this.scratchInt5 = 0;
               this.scratchString1 = "IQmMX2pxkXwV";
               this.scratchInt1 = 93;
               this.scratchInt2 = 41;
               this.scratchDouble1 = -1.9415534531153754E296;
               this.scratchInt4 = 14;
               this.scratchInt3 = 29;
               return "jCxHDYQzWRb3pAXbw4e7";
            }

            @Override
            public boolean accept(File file) {
               // Matches cpu0, cpu1 and so on, but not sibling entries such as cpufreq or cpuidle.
               boolean matches = Pattern.matches("cpu[0-9]+", file.getName());
               this.resetState();
               return matches;
            }
         }

         count = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
      } catch (Exception ignored) {
      }
      return count;
   }

   /**
    * Returns the cpu0 governor name. An unreadable file gives the empty string, and an empty file
    * gives null from readLine.
    */
   private static String readGovernor() {
      String governor = "";
      RandomAccessFile file = null;
      try {
         file = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor", "r");
         governor = file.readLine();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         IoCloser.closeQuietly(file);
      }
      return governor;
   }

   // Fills the scratch fields; the returned value is not used.
   public String resetState() {
      this.scratchString8 = "Kx9Fa487sX62";
      this.scratchInt1 = 8;
      this.scratchString5 = "ZdA8vdMhXvhc";
      this.scratchDouble1 = 3.8989476471831216E106;
      this.scratchDouble2 = -1.4776332484674154e-287;
      this.scratchDouble5 = -9.377480179088343e-177;
      this.scratchString2 = "IideBjUVVwyP";
      this.scratchString3 = "R6qRVsEUo2Gr";
      this.scratchDouble4 = 6.362032042012483e-288;
      this.scratchDouble6 = 4.9579197659268645E123;
      this.scratchDouble8 = -9.989595361011175E147;
      this.scratchString4 = "FFauyCqFRLSl";
      this.scratchString6 = "pFMgmjj5BDX2";
      this.scratchDouble3 = 1.7560930888413062e-272;
      this.scratchString1 = "CIoIDUUSrf6F";
      this.scratchDouble7 = -1.676758287983004E219;
      this.scratchString7 = "q6fqZUNvZPde";
      double difference1 = this.scratchDouble3 - this.scratchDouble8;
      double difference2 = this.scratchDouble8 - this.scratchDouble5;
      this.scratchString6.concat(this.scratchString3);
      double difference3 = this.scratchDouble5 - this.scratchDouble2;
      this.scratchString3.concat(this.scratchString4);
      this.scratchString4.concat(this.scratchString8);
      double difference4 = this.scratchDouble2 - this.scratchDouble1;
      return "seMRofeq2suPqkel6DWR";
   }
}
