/*
 * Holds six string fields with plain getters and setters and turns part of them into an Android
 * Bundle. bundle() copies only corpCode, secKey, sourceUrl and timestamp, under keys with a
 * lower-case first letter; EnterpriseTrID and ServiceType never go into it.
 */
package huawei.w3.selsavan.itravel.business.welcome.bean;

import android.os.Bundle;

public class HTSSOBean {

    private String CorpCode;

    private String EnterpriseTrID;

    private String SecKey;

    private String ServiceType;

    private String SourceUrl;

    private String Timestamp;

    /**
     * Builds a new Bundle on each call. An unset field is stored as a null string under its key
     * rather than left out, and later setter calls do not change a Bundle already returned.
     */
    public Bundle bundle() {
        Bundle data = new Bundle();
        data.putString("corpCode", getCorpCode());
        data.putString("secKey", getSecKey());
        data.putString("sourceUrl", getSourceUrl());
        data.putString("timestamp", getTimestamp());
        return data;
    }

    public String getCorpCode() {
        return CorpCode;
    }

    public String getEnterpriseTrID() {
        return EnterpriseTrID;
    }

    public String getSecKey() {
        return SecKey;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setCorpCode(String CorpCode) {
        this.CorpCode = CorpCode;
    }

    public void setEnterpriseTrID(String EnterpriseTrID) {
        this.EnterpriseTrID = EnterpriseTrID;
    }

    public void setSecKey(String SecKey) {
        this.SecKey = SecKey;
    }

    public void setServiceType(String ServiceType) {
        this.ServiceType = ServiceType;
    }

    public void setSourceUrl(String SourceUrl) {
        this.SourceUrl = SourceUrl;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }
}
