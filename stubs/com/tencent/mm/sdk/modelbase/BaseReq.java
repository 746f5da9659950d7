// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the served opensdk has
// other packages): a request from WeChat. Empty: the stand-in never delivers requests.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
