// Stand-in for the China Mobile one-tap sign-in SDK's auth page theme: no auth page is drawn
// here, so the settings are taken and not kept.
package com.cmic.sso.sdk.view;

import android.view.View;

public class AuthThemeConfig {
    public static class Builder {
        public Builder setStatusBar(int color, boolean lightColor) {
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setLogBtn(int width, int height) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setCheckTipText(String text) {
            return this;
        }

        public Builder setPrivacyText(int size, int baseColor, int clauseColor, boolean gravityCenter, boolean bold) {
            return this;
        }

        public Builder setPrivacyAlignment(String privacy, String clause1, String clauseUrl1, String clause2,
                                           String clauseUrl2, String clause3, String clauseUrl3, String clause4,
                                           String clauseUrl4) {
            return this;
        }

        public Builder setAuthContentView(View view) {
            return this;
        }

        /**
         * Every setter above drops its arguments, so the config built here is the same whatever
         * was set, while the SDK's config carries the settings to its auth page.
         */
        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
