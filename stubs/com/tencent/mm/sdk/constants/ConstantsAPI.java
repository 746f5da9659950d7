// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI (the served opensdk
// has other packages): the command type of a WeChat Pay response.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
