/*
 * Loads the bundled Roboto regular and bold typefaces from the assets fonts folder and hands them
 * out through one shared instance. getInstance builds that instance from the first Context it
 * receives and ignores the contexts passed later. applyTypeface sets one typeface on any number of
 * text views.
 */
package com.quavorio.gameguardian.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {
   public Typeface defaultFont;
   public Typeface regularFont;
   public Typeface boldFont;
   private static FontManager instance;
   private int scratchInt1;
   private String scratchString1;
   private String scratchString2;
   private int scratchInt2;
   private double scratchDouble1;
   private double scratchDouble2;

   /**
    * defaultFont starts as the regular face. A font that fails to load stays null, because
    * loadTypeface swallows the error.
    */
   private FontManager(Context context) {
      this.regularFont = this.loadTypeface(context, "Roboto-Regular.ttf");
      this.boldFont = this.loadTypeface(context, "Roboto-Bold.ttf");
      this.defaultFont = this.regularFont;
      this.resetState();
   }

   private Typeface loadTypeface(Context context, String filename) {
      Typeface typeface = null;
      try {
         // Asset paths are relative to the assets root, so the file must sit under assets/fonts.
         typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/" + filename);
      } catch (Exception ignored) {
      }
      this.resetState();
      return typeface;
   }

   public static synchronized FontManager getInstance(Context context) {
      if (instance == null) {
         instance = new FontManager(context);
      }
      return instance;
   }

   /**
    * A null array and null views are skipped, and a failure on one view does not stop the rest.
    */
   public static void applyTypeface(Typeface typeface, TextView... textViews) {
      if (textViews != null) {
         for (TextView textView : textViews) {
            if (textView != null) {
               try {
                  textView.setTypeface(typeface);
               } catch (Exception ignored) {
               }
            }
         }
      }
   }

   // Fills the scratch fields; the returned value is not used.
   public String resetState() {
      this.scratchInt2 = 10;
      this.scratchDouble2 = -1.549724804621019e-131;
      this.scratchString1 = "czVhnuRNPZva";
      this.scratchString2 = "nbMXYs5E2JBD";
      this.scratchInt1 = 16;
      this.scratchDouble1 = 8.924236958169793E157;
      this.scratchString2.concat(this.scratchString1);
      return "Kvbj7DiT9IIaEp7lEKHh";
   }
}
