package unnamed;

import com.selsavan.hthotel.api.iflight.IFlightAttachment;

import java.util.ArrayList;

/**
 * What the attachment dialog asks of its owner.
 */
public interface AttachLayoutListener {
    void onShowLoading();

    void onHideLoading();

    void onWatchFile();

    void onClose(ArrayList<IFlightAttachment> data);
}
