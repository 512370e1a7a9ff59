/*
 * Holds what notifyAction hands to each SCBusinessObserver: the id it was posted under, the
 * payload and an error text.
 */
package com.selsavan.scbusiness;

public class SCBusinessNotify {
    public String mNotifyId;
    public Object mNotifyObject;
    public String mErrorDesc;

    public SCBusinessNotify(String notifyId , Object notifyObject,String errorDesc){
        this.mNotifyId = notifyId;
        this.mNotifyObject = notifyObject;
        this.mErrorDesc = errorDesc;
    }

}
