package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base class: a request the app hands to WeChat. */
public abstract class BaseReq {
}
