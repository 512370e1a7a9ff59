package huawei.w3.selsavan.itravel.business.train;

/**
 * The message codes the speech classes send to the screen's main handler.
 */
public class MainHandlerConstant {
    /** A line for the log; obj is its text. */
    public static final int PRINT = 0;
    /** The synthesizer is ready to speak. */
    public static final int INIT_SUCCESS = 2;
    /** An utterance has been read aloud to its end; obj is its serial number. */
    public static final int SPEECH_FINISH = 3;
}
