/*
 * The sink that SttLog forwards to after filtering by level; exception takes the whole Throwable.
 */
package com.huawei.aurora.ai.audio.stt.util;

/**
 * 日志接口, 使用方可以实现它来接管 SDK 的日志
 */
public interface ISttLog {
    void v(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void exception(String tag, Throwable e);
}
