// Stand-in for the Baidu TTS SDK's listener interface (com.baidu.tts.client.SpeechSynthesizerListener).
package com.baidu.tts.client;

/**
 * The engine's reports on one utterance, in order: synthesize start, data, synthesize finish,
 * speech start, progress, speech finish; or an error. They come on the engine's thread.
 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    /** A piece of the synthesized audio; progress is the number of characters synthesized. */
    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress is the number of characters spoken so far. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError speechError);
}
