// Stand-in for com.tencent.tauth.IUiListener (QQ open SDK): the login/share callback.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
