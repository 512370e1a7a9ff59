// Stand-in for the Phoenix OAuth SDK's user type.
package com.huawei.cbg.phoenix.phoenixoauth.model;

public interface IphxOauth {
    /** A signed-in W3 user. */
    class PxUser {
        private final String userName;

        public PxUser(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
