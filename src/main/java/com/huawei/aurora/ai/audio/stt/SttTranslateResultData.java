package com.huawei.aurora.ai.audio.stt;

/**
 * 同传结果: besides the recognized text, translation holds the translated sentences done so far
 * and progressiveTranslation the translation of the current sentence.
 */
public class SttTranslateResultData extends SttResultData {
    public StringBuilder translation = new StringBuilder();
    public StringBuilder progressiveTranslation = new StringBuilder();
}
