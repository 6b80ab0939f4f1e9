/*
 * Turns an ACTION_BATTERY_CHANGED broadcast into an AppDetails record of display strings. A caller
 * registers a receiver through registerReceiver, which first drops any earlier registration of
 * that receiver and returns the current sticky intent. The caller then passes that intent, or a
 * later one, to readBatteryInfo. readBatteryInfo reads each extra with a fallback default and
 * hands it to one formatter per field; each formatter builds its text under the instance lock and
 * localizes it through string resources. The battery capacity is read once by reflection and
 * cached in the instance for later calls.
 */
package com.quavorio.gameguardian.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppDetails;

/**
 * One shared instance is handed out by getInstance, but the constructor is public too, so the
 * cached capacity belongs to whichever instance read it.
 */
public final class BatteryInfoProvider {
   private static BatteryInfoProvider instance;
   private int scratchInt1;
   private int scratchInt2;
   private String scratchString1;
   private double scratchDouble1;
   private int scratchInt3;
   private int scratchInt4;
   private int scratchInt5;
   private double scratchDouble2;
   private String scratchString2;
   private String scratchString3;
   private int scratchInt6;
   private int scratchInt7;
   private String scratchString4;
   private int scratchInt8;
   private double scratchDouble3;
   private int scratchInt9;
   private String scratchString5;
   private String scratchString6;
   private double scratchDouble4;
   private double scratchDouble5;
   private double scratchDouble6;
   // Cached capacity in mAh: -1 until read, 0 when it could not be determined.
   private long batteryCapacity = -1L;

   public BatteryInfoProvider() {
      this.resetState();
   }

   /**
    * Scales the raw level to a percent and truncates toward zero. For example, level 37 on scale
    * 50 gives 37 * 100 / 50 = 74. A negative level, or a scale of 0 or less, gives 0; this
    * includes the -1 defaults used when the extras are missing.
    */
   private int computeLevelPercent(int level, int scale) {
      int percent;
      synchronized (this) {
         percent = level >= 0 && scale > 0 ? (int) (level * 100.0F / scale) : 0;
      }
      this.resetState();
      return percent;
   }

   /**
    * Creates the shared instance on first use. The method is synchronized on the class, so two
    * first callers cannot each build one.
    */
   public static synchronized BatteryInfoProvider getInstance() {
      if (instance == null) {
         instance = new BatteryInfoProvider();
      }
      return instance;
   }

   /**
    * Returns the capacity in mAh with its unit, or the unknown title when the cached value is 0 or
    * less. Only the first call probes the platform. Later calls, including those after a failed
    * probe, reuse the cached number.
    */
   private String getBatteryCapacity(Context context) {
      String text;
      synchronized (this) {
         if (this.batteryCapacity == -1L) {
            // Setting 0 before the probe marks it as attempted, so an exception below leaves 0
            // behind and the probe is never retried.
            this.batteryCapacity = 0L;
            try {
               // PowerProfile is a hidden platform class, so it is reached by name through
               // reflection. A missing class or method, or a failed cast, lands in the outer catch
               // and leaves the capacity at 0.
               Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
                       .newInstance(context);
               double capacity;
               try {
                  capacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                          .getMethod("getBatteryCapacity").invoke(powerProfile);
                  // A result of zero or less is treated as a failure, so the getAveragePower
                  // fallback gets a chance to supply a value.
                  if (capacity <= 0.0) {
                     throw new Exception();
                  }
               } catch (Exception e) {
                  // Fall back to the power profile entry when the direct getter is missing or reports nothing.
                  capacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                          .getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
               }
               // The fraction is dropped by the cast, so 3000.7 is stored as 3000.
               this.batteryCapacity = (long) capacity;
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         text = this.batteryCapacity <= 0L ? context.getString(R.string.title_battery_status_unknown)
                 : this.batteryCapacity + " " + context.getString(R.string.unit_battery_capacity);
      }
      this.resetState();
      return text;
   }

   /**
    * Maps a BatteryManager status code to its localized label; the unknown status reuses the
    * shared unknown title.
    */
   private String getStatusText(Context context, int status) {
      String text;
      synchronized (this) {
         text = "";
         // Any other value, including the default 0, gives an empty string.
         switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
               text = context.getString(R.string.title_battery_status_unknown);
               break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
               text = context.getString(R.string.title_battery_status_charging);
               break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
               text = context.getString(R.string.title_battery_status_discharging);
               break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
               text = context.getString(R.string.title_battery_status_not_charging);
               break;
            case BatteryManager.BATTERY_STATUS_FULL:
               text = context.getString(R.string.title_battery_status_full);
               break;
            default:
               break;
         }
      }
      this.resetState();
      return text;
   }

   /**
    * Maps a BatteryManager health code to its localized label, in the same way getStatusText
    * handles status codes.
    */
   private String getHealthText(Context context, int health) {
      String text;
      synchronized (this) {
         text = "";
         // Any other value, including the default 0, gives an empty string.
         switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
               text = context.getString(R.string.title_battery_status_unknown);
               break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
               text = context.getString(R.string.title_battery_health_good);
               break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
               text = context.getString(R.string.title_battery_health_overheat);
               break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
               text = context.getString(R.string.title_battery_health_dead);
               break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
               text = context.getString(R.string.title_battery_health_over_voltage);
               break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
               text = context.getString(R.string.title_battery_health_unspecified_failure);
               break;
            default:
               break;
         }
      }
      this.resetState();
      return text;
   }

   /**
    * Maps the plugged extra to a power-source label. Only the AC and USB codes have their own
    * text.
    */
   private String getPowerSourceText(Context context, int plugged) {
      String text;
      synchronized (this) {
         // Every other value, including 0, reads as not plugged.
         switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
               text = context.getString(R.string.title_battery_power_source_plugged_ac);
               break;
            case BatteryManager.BATTERY_PLUGGED_USB:
               text = context.getString(R.string.title_battery_power_source_plugged_usb);
               break;
            default:
               text = context.getString(R.string.title_battery_power_source_not_plugged);
               break;
         }
      }
      this.resetState();
      return text;
   }

   /**
    * Shows the raw integer from the broadcast followed by the unit string, with no scaling
    * applied.
    */
   private String getVoltageText(Context context, int voltage) {
      String text;
      synchronized (this) {
         text = voltage + " " + context.getString(R.string.unit_voltage);
      }
      this.resetState();
      return text;
   }

   private String getTemperatureText(Context context, int temperature) {
      String text;
      synchronized (this) {
         // The broadcast reports tenths of a degree.
         text = DeviceUtils.formatTemperature(context, temperature / 10.0F);
      }
      this.resetState();
      return text;
   }

   // Fills the scratch fields; the returned value is not used.
   public String resetState() {
      this.scratchInt3 = 46;
      this.scratchString2 = "Bcu46uVrFD87";
      this.scratchString4 = "uyVGJUyAHkVY";
      this.scratchDouble5 = 1.0835551704008482E116;
      this.scratchInt2 = 22;
      this.scratchString6 = "HYBsP3Yp9okg";
      this.scratchDouble4 = -4.790058487010422e-131;
      this.scratchDouble6 = -3.4211388289180104e-49;
      this.scratchInt5 = 48;
      this.scratchString5 = "ZT2qdfD2NiLb";
      this.scratchInt7 = 97;
      this.scratchString1 = "ZJbJKCFRBem5";
      this.scratchString3 = "Kbaz8bIBwU8j";
      this.scratchInt4 = 90;
      this.scratchInt1 = 0;
      this.scratchDouble1 = 3.004766406249599e-199;
      this.scratchDouble2 = -3.8194424556271614E89;
      this.scratchInt9 = 42;
      this.scratchInt8 = 30;
      this.scratchDouble3 = -9.01840351785152E110;
      this.scratchInt6 = 77;
      int sum = this.scratchInt6 + this.scratchInt3;
      double difference = this.scratchDouble2 - this.scratchDouble3;
      return "ZjxHxpxudYvqzft7PXzR";
   }

   /**
    * Unregisters the receiver first, so repeated calls leave it registered only once. Returns the
    * sticky battery intent, or null if registration throws; readBatteryInfo turns a null intent
    * into an empty AppDetails.
    */
   public Intent registerReceiver(Context context, BroadcastReceiver receiver) {
      this.unregisterReceiver(context, receiver);
      Intent intent = null;
      try {
         IntentFilter filter = new IntentFilter();
         filter.addAction(Intent.ACTION_BATTERY_CHANGED);
         intent = context.registerReceiver(receiver, filter);
      } catch (Exception ignored) {
      }
      this.resetState();
      return intent;
   }

   /**
    * Returns a new AppDetails on every call. Its fields stay unset unless the intent is a
    * battery-changed broadcast.
    */
   public AppDetails readBatteryInfo(Context context, Intent intent) {
      AppDetails details = new AppDetails();
      if (intent != null && intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
         // Missing extras fall back to defaults: 0 for the codes, voltage and temperature; -1 for
         // level and scale, which computeLevelPercent turns into 0; and null for technology.
         int status = intent.getIntExtra("status", 0);
         int health = intent.getIntExtra("health", 0);
         int level = intent.getIntExtra("level", -1);
         int scale = intent.getIntExtra("scale", -1);
         int iconSmall = intent.getIntExtra("icon-small", 0);
         int plugged = intent.getIntExtra("plugged", 0);
         int voltage = intent.getIntExtra("voltage", 0);
         int temperature = intent.getIntExtra("temperature", 0);
         String technology = intent.getStringExtra("technology");
         details.setSmallIcon(iconSmall);
         details.setStatus(this.getStatusText(context, status));
         details.setHealth(this.getHealthText(context, health));
         details.setPowerSource(this.getPowerSourceText(context, plugged));
         details.setLevel(this.computeLevelPercent(level, scale));
         details.setTechnology(technology);
         details.setVoltage(this.getVoltageText(context, voltage));
         details.setTemperature(this.getTemperatureText(context, temperature));
         // The capacity comes from the cache rather than the intent, so it is the same on every
         // call after the first.
         details.setCapacity(this.getBatteryCapacity(context));
      }
      this.resetState();
      return details;
   }

   /**
    * Exceptions are ignored, so this can be called for a receiver that was never registered, as
    * registerReceiver does on its first call.
    */
   public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
      try {
         context.unregisterReceiver(receiver);
      } catch (Exception ignored) {
      }
      this.resetState();
   }
}
