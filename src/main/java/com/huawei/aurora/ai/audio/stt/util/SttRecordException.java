/*
 * Recording failures as checked exceptions. Each cause is its own subclass with a fixed message,
 * so a handler can tell them apart by type without parsing text.
 */
package com.huawei.aurora.ai.audio.stt.util;

/**
 * 录音异常. AbsConverter maps each subclass onto an error code.
 */
public class SttRecordException extends Exception {

    /**
     * Base constructor; each subclass passes its fixed text here.
     */
    public SttRecordException(String message) {
        super(message);
    }

    /** 录音超过时长上限 */
    public static class TimeExceed extends SttRecordException {
        public TimeExceed() {
            super("record time exceeds the limit");
        }
    }

    /** 没有录音权限 */
    public static class PermissionNotGranted extends SttRecordException {
        public PermissionNotGranted() {
            // The message names the Android permission that was missing.
            super("RECORD_AUDIO permission not granted");
        }
    }

    /** 录音失败 */
    public static class RecordFailed extends SttRecordException {
        public RecordFailed() {
            super("record failed");
        }
    }

    /** 录音设备被占用 */
    public static class RecordDeviceAlreadyInUsing extends SttRecordException {
        public RecordDeviceAlreadyInUsing() {
            super("record device already in use");
        }
    }

    /** 音频文件不存在 */
    public static class FileNotFound extends SttRecordException {
        public FileNotFound() {
            super("audio file not found");
        }
    }
}
