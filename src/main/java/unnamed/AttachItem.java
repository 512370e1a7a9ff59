package unnamed;

import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;
import com.selsavan.scfblibrary.comp.SCFBCompPictures;

import huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean.AttachmentDS;

import java.util.ArrayList;

/**
 * One attachment type of the attachment dialog: its pictures (uploaded, each with its address)
 * and the row that shows them.
 */
public class AttachItem {
    public final ArrayList<ImageItem> images = new ArrayList<>();
    public View view;
    public SCFBCompPictures pictures;
    public String attachKey;
    public AttachmentDS.AttachConfig config;
}
