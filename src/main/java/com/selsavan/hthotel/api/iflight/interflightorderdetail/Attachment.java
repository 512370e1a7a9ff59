package com.selsavan.hthotel.api.iflight.interflightorderdetail;

/**
 * An attachment of an international flight order's detail: its file name and the address it was
 * uploaded to.
 */
public class Attachment {
    private String AttachmentName;
    private String AttachmentUrl;

    public String getAttachmentName() {
        return AttachmentName;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }
}
