/*
 * Runnable that turns its view back on with setEnabled(true) when run; whoever schedules it
 * decides when.
 */
package com.priteren.uzone.network;

import android.view.View;

class EnableViewRunnable implements Runnable {

   final BaseActivity activity;
   final View view;


   EnableViewRunnable(BaseActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   public void run() {
      this.view.setEnabled(true);
   }
}
