// Stand-in for the Baidu TTS SDK's error report (com.baidu.tts.client.SpeechError).
package com.baidu.tts.client;

/**
 * What went wrong with one utterance: the engine's code and its description.
 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
