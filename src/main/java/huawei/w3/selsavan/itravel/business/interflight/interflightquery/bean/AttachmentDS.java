package huawei.w3.selsavan.itravel.business.interflight.interflightquery.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the attachment dialog offers: the attachment types, each a row of pictures, and whether
 * the order's attachments can be viewed from it.
 */
public class AttachmentDS {
    private boolean showWatch;
    private List<AttachConfig> attachTypes = new ArrayList<>();

    /** One attachment type: its key, its name and how many pictures it takes. */
    public static class AttachConfig {
        public String key;
        public String name;
        public int maxCount;
    }

    public boolean isShowWatch() {
        return showWatch;
    }

    public List<AttachConfig> getAttachTypes() {
        return attachTypes;
    }
}
