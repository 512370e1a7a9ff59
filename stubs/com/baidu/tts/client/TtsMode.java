// Stand-in for the Baidu TTS SDK's synthesis mode (com.baidu.tts.client.TtsMode).
package com.baidu.tts.client;

/**
 * How the engine synthesizes: ONLINE has the text spoken by the cloud.
 */
public enum TtsMode {
    ONLINE
}
