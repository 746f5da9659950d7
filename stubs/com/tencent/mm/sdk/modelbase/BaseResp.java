// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the served opensdk has
// other packages): WeChat's answer to a request, with its command type and error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    /**
     * No errStr or transaction here.
     */
    public int errCode;
    private int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
