/*
 * Forwards each click on the attached view to the fragment's actionListener, and does nothing
 * while that listener is null.
 */
package com.priteren.uzone.activitys;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

   final BaseListFragment fragment;


   ButtonClickListener(BaseListFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      if(fragment.actionListener != null) {
         fragment.actionListener.onAction();
      }
   }
}
