/*
 * Loads the native commonUtils library on class init and exposes a native key getter.
 */
package com.selsavan.ndk;

public class CommonUtils {
    
    static{
        System.loadLibrary("commonUtils");
    }
    
    /**
     * 获取密钥
     */
    public static native String getWelinkKey(boolean isGet);
}
