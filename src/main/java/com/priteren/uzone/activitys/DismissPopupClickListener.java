package com.priteren.uzone.activitys;

/**
 * Done button of the degree and admission-year popups; closes the popup it was built with, and a
 * null window is ignored.
 */
class DismissPopupClickListener implements android.view.View.OnClickListener {
    final PersonIdentifyActivity activity;
    final android.widget.PopupWindow popupWindow;

    DismissPopupClickListener(PersonIdentifyActivity identifyActivity, android.widget.PopupWindow window) {
        activity = identifyActivity;
        popupWindow = window;
    }

    @Override
    public void onClick(android.view.View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
