/*
 * Creates support-library AlertDialog builders bound to an activity. Callers build every dialog
 * with the AppCompat AlertDialog through this one static call. Apart from that call, the class
 * holds only the scratch fields that resetState fills.
 */
package com.quavorio.gameguardian.utils;

import android.app.Activity;

public final class DialogBuilderFactory {
   /**
    * Static, so no instance is needed. Each call returns a new Builder tied to the given activity,
    * which supplies the context and theme for the dialog. The caller sets the content and shows
    * the dialog.
    */
   public static android.support.v7.app.AlertDialog.Builder createBuilder(Activity activity) {
      return new android.support.v7.app.AlertDialog.Builder(activity);
   }

   private int scratchInt1;
   private double scratchDouble1;
   private double scratchDouble2;
   private String scratchString1;
   private double scratchDouble3;
   private String scratchString2;
   private String scratchString3;
   private double scratchDouble4;
   private String scratchString4;
   private String scratchString5;
   private String scratchString6;
   private double scratchDouble5;
   private double scratchDouble6;
   private double scratchDouble7;
   private String scratchString7;
   private double scratchDouble8;
   private double scratchDouble9;
   private String scratchString8;
   private double scratchDouble10;
   private String scratchString9;
   private String scratchString10;

   // Fills the scratch fields; the returned value is not used.
   public String resetState() {
      this.scratchDouble6 = -1.982767060402851e-118;
      this.scratchString6 = "Dp6WhmSWyL84";
      this.scratchDouble8 = -2.1338483995056744e-160;
      this.scratchDouble3 = -5.3202181866012225E157;
      this.scratchString4 = "izS3ax6d76i8";
      this.scratchString1 = "l3b6jvYOcrbA";
      this.scratchString9 = "g7HgAsywLoOp";
      this.scratchString5 = "f1IZregQAe4G";
      this.scratchDouble10 = -1.5443826336685564E218;
      this.scratchDouble9 = -3.6985330557762E209;
      this.scratchString2 = "hlSfyZpW8dHL";
      this.scratchDouble2 = -9.345310205730246e-307;
      this.scratchDouble4 = -1.0592587076939328E92;
      this.scratchDouble1 = 3.463195700107349e-255;
      this.scratchDouble7 = 8.139985654852579e-166;
      this.scratchString3 = "qffiTO5elwKm";
      this.scratchString7 = "Kr1oWhHxyuk1";
      this.scratchDouble5 = -2.2186035191194983e-53;
      this.scratchString8 = "VlmmSB7ILqj9";
      this.scratchInt1 = 29;
      this.scratchString10 = "Wcajld5HhbTr";
      double difference1 = this.scratchDouble2 - this.scratchDouble4;
      double difference2 = this.scratchDouble4 - this.scratchDouble9;
      double difference3 = this.scratchDouble9 - this.scratchDouble1;
      double difference4 = this.scratchDouble1 - this.scratchDouble7;
      double difference5 = this.scratchDouble7 - this.scratchDouble6;
      return "TZCiYKVaijS1wjuOszQK";
   }
}
