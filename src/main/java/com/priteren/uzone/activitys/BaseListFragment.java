package com.priteren.uzone.activitys;

import android.support.v4.app.ListFragment;

/**
 * A list fragment whose action button (ButtonClickListener) reports to its ActionListener.
 */
public class BaseListFragment extends ListFragment {

   ActionListener actionListener;

   interface ActionListener {
      void onAction();
   }
}
