// Stand-in for the WeChat open SDK's mini-program launch request.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        /**
         * Unlike the SDK's Req, this stub declares no extData field and no named constants for
         * this type.
         */
        public int miniprogramType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
