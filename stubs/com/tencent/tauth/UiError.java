// Stand-in for com.tencent.tauth.UiError (QQ open SDK): an error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
