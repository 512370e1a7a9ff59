package unnamed;

/**
 * A popup that tells its starter when it closes.
 */
public interface PopupHost {
    void notifyClose();
}
