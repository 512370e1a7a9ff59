// Stand-in for the Alipay+ card SDK's resource class: its names point at the app's copies of the
// card resources (src/main/res, alipay_*).
package com.alipay.plus.webview.card;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int alipay_bottom_enter_anim = huawei.w3.selsavan.itravel.R.anim.alipay_bottom_enter_anim;
        public static final int alipay_bottom_exit_anim = huawei.w3.selsavan.itravel.R.anim.alipay_bottom_exit_anim;
    }

    public static final class color {
        public static final int alipay_color_black = huawei.w3.selsavan.itravel.R.color.alipay_color_black;
    }

    public static final class id {
        public static final int h5NaviBarIcClose = huawei.w3.selsavan.itravel.R.id.h5NaviBarIcClose;
        public static final int title_layout = huawei.w3.selsavan.itravel.R.id.title_layout;
        public static final int root_activity = huawei.w3.selsavan.itravel.R.id.root_activity;
        public static final int root_activity_wrapper = huawei.w3.selsavan.itravel.R.id.root_activity_wrapper;
    }

    public static final class layout {
        public static final int alipay_activity_h5_transparent = huawei.w3.selsavan.itravel.R.layout.alipay_activity_h5_transparent;
        public static final int alipay_activity_halfland_popup_layout = huawei.w3.selsavan.itravel.R.layout.alipay_activity_halfland_popup_layout;
        public static final int alipay_activity_fullscreen_popup_layout = huawei.w3.selsavan.itravel.R.layout.alipay_activity_fullscreen_popup_layout;
    }
}
