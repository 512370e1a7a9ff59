package com.selsavan.hthotel.api.iflight;

/**
 * An attachment of an international flight order as the order service takes it: its type and the
 * address the file was uploaded to.
 */
public class IFlightAttachment {
    public String AttachmentType;
    public String FileURL;
}
