package com.huawei.aurora.ai.audio.stt;

/**
 * 识别结果. text holds the committed sentences, progressive the words of the sentence still
 * being recognized. The sender shares its builders with this object, so read them in the callback.
 */
public class SttResultData {
    public StringBuilder text = new StringBuilder();
    public StringBuilder progressive = new StringBuilder();
}
