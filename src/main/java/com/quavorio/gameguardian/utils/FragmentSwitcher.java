/*
 * Shows and hides a loading fragment inside a fixed container of a support FragmentManager. The
 * fragment is looked up by LoadingFragment.TAG, so showLoading can remove an attached one before
 * adding a new one. Transactions use commitAllowingStateLoss and exceptions are dropped, so calls
 * made after the host has saved its state do not throw.
 */
package com.quavorio.gameguardian.utils;

import android.support.v4.app.Fragment;

import com.quavorio.gameguardian.fragments.LoadingFragment;

public class FragmentSwitcher {
   private double scratchDouble1;
   private int scratchInt1;
   private String scratchString1;
   private int scratchInt2;
   private int scratchInt3;
   private double scratchDouble2;
   private int scratchInt4;
   private String scratchString2;
   private String scratchString3;
   private int scratchInt5;
   private String scratchString4;
   private int scratchInt6;
   private int scratchInt7;
   private double scratchDouble3;
   private int scratchInt8;
   private String scratchString5;
   private int scratchInt9;
   private double scratchDouble4;
   private double scratchDouble5;
   private double scratchDouble6;
   private int scratchInt10;
   private String scratchString6;
   /**
    * The manager and container id are set once in the constructor, and every transaction targets
    * them.
    */
   private android.support.v4.app.FragmentManager fragmentManager;
   private int containerId;

   public FragmentSwitcher(android.support.v4.app.FragmentManager fragmentManager, int containerId) {
      this.fragmentManager = fragmentManager;
      this.containerId = containerId;
      this.resetState();
   }

   public void showLoading() {
      // hideLoading runs first, so a fragment already found under the tag is dealt with before a
      // new one is created.
      this.hideLoading();
      try {
         // commitAllowingStateLoss lets the add go through even after state is saved, but the
         // change may be lost if the host is later restored. Commits run asynchronously, so the
         // fragment appears after this returns.
         this.fragmentManager.beginTransaction().add(this.containerId, LoadingFragment.newInstance(), LoadingFragment.TAG).commitAllowingStateLoss();
      } catch (Exception ex) {

      }
      this.resetState();
   }

   /**
    * Does nothing when no fragment carries the tag, so it can be called when nothing is showing.
    */
   public void hideLoading() {
      try {
         // A fragment whose add is still pending may not be found yet, because commits run
         // asynchronously.
         Fragment fragment = this.fragmentManager.findFragmentByTag(LoadingFragment.TAG);
         if (fragment != null) {
            this.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
         }
      } catch (Exception ignored) {
      }
      this.resetState();
   }

   // Fills the scratch fields; the returned value is not used.
   public String resetState() {
      this.scratchString5 = "mUDPwqaqdta4";
      this.scratchDouble6 = 1.5229386479262679e-215;
      this.scratchString4 = "hgGWsxI699nv";
      this.scratchInt7 = 22;
      this.scratchDouble5 = -1.2505519544754107E113;
      this.scratchInt4 = 72;
      this.scratchString3 = "tYj7nMW3Ixl5";
      this.scratchInt10 = 57;
      this.scratchInt3 = 18;
      this.scratchDouble4 = 1.3052096279600362e-154;
      this.scratchInt5 = 48;
      this.scratchDouble1 = -8.474069661551462E92;
      this.scratchString1 = "wwrBvO8aGq72";
      this.scratchInt2 = 7;
      this.scratchInt8 = 62;
      this.scratchDouble2 = -2.7913787911483233E37;
      this.scratchInt1 = 35;
      this.scratchDouble3 = -3.405372249881392E226;
      this.scratchString6 = "uR6jnIeIJqxL";
      this.scratchInt6 = 91;
      this.scratchString2 = "A1SLRdbWINu9";
      this.scratchInt9 = 76;
      int sum1 = this.scratchInt1 + this.scratchInt2;
      int sum2 = this.scratchInt2 + this.scratchInt6;
      double difference = this.scratchDouble5 - this.scratchDouble3;
      return "Tha2kXgD5qzRytnQqHmJ";
   }
}
