package unnamed;

/**
 * Hears the voice input's text: each partial text, the last one with isLast, or an error with
 * the speech library's code.
 */
public interface RecorderResultListener {
    void onResult(String result, boolean isLast);

    void onError(String info, int code);
}
