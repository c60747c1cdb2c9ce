/*
 * WebChromeClient for WebViewActivity that answers page requests for location, storage quota and
 * custom views, and copies the page title into the activity's title bar. A custom view is shown by
 * swapping it into the web view's parent in place of the web view, and onHideCustomView swaps them
 * back. customView and customViewCallback record that swap until it is undone. The user decides
 * location requests through a dialog.
 */
package com.priteren.uzone.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class CustomViewChromeClient extends WebChromeClient {

   private View customView = null;
   private CustomViewCallback customViewCallback = null;

   final WebViewActivity activity;


   CustomViewChromeClient(WebViewActivity activity) {
      this.activity = activity;
   }

   /**
    * Each answer passes retain=false, so the choice is not remembered and the origin is asked
    * again next time; dismissing the dialog counts as a deny.
    */
   public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      new AlertDialog.Builder(this.activity.webView.getContext())
         .setMessage(origin + " wants to use your location.")
         .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               callback.invoke(origin, true, false);
            }
         })
         .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               callback.invoke(origin, false, false);
            }
         })
         .setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
               callback.invoke(origin, false, false);
            }
         })
         .show();
      super.onGeolocationPermissionsShowPrompt(origin, callback);
   }

   public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the estimated size and ignores the current quota: a 5 MB estimate yields a 10
      // MB quota.
      quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
   }

   public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
      quotaUpdater.updateQuota(requiredStorage * 2L);
   }

   public void onShowCustomView(View view, CustomViewCallback callback) {
      if(this.customViewCallback != null) {
         // One custom view at a time: the new request is answered as hidden
         callback.onCustomViewHidden();
      } else {
         // Swap the web view for the custom (e.g. fullscreen) view in the same parent
         ViewGroup parent = (ViewGroup)this.activity.webView.getParent();
         parent.removeView(this.activity.webView);
         parent.addView(view);
         this.customView = view;
         this.customViewCallback = callback;
         this.activity.chromeClient = this;
      }
   }

   public void onHideCustomView() {
      // No custom view is swapped in, so there is nothing to restore; repeated hide calls return
      // here.
      if(this.customView == null) {
         return;
      }

      // WebView is told the custom view is gone before the swap back, and the callback is cleared
      // so onShowCustomView accepts a new request.
      if(this.customViewCallback != null) {
         this.customViewCallback.onCustomViewHidden();
         this.customViewCallback = null;
      }

      ViewGroup parent = (ViewGroup)this.customView.getParent();
      parent.removeView(this.customView);
      parent.addView(this.activity.webView);
      this.customView = null;
   }

   public void onReceivedTitle(WebView view, String title) {
      activity.titleBar.setTitle(title);
      super.onReceivedTitle(view, title);
   }
}
