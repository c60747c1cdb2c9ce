// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat open SDK): a request from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
