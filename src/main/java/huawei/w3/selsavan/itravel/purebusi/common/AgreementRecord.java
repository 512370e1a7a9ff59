/*
 * Holds a user's consent to the user agreement and privacy terms, and converts it into a React
 * Native bridge map. A new record already counts as agreed, with today's date.
 */
package huawei.w3.selsavan.itravel.purebusi.common;

import com.facebook.react.bridge.WritableNativeMap;

import java.util.Date;

import unnamed.ChannelUtil;

public class AgreementRecord {
    private String agreeDate;
    private boolean hasAgree;
    private String memberID;
    private String privacyLatestVersion;
    private String userAgreementLatestVersion;

    /**
     * The date is today's, formatted as four-digit year, month and day joined by dashes.
     */
    public AgreementRecord() {
        this.hasAgree = true;
        this.agreeDate = ChannelUtil.formatDate(new Date(), "yyyy-MM-dd");
    }

    /**
     * The member ID and both version fields are put in as they stand, so any field still null
     * becomes a null entry in the map.
     */
    public WritableNativeMap toMap() {
        WritableNativeMap nativeMap = new WritableNativeMap();
        nativeMap.putBoolean("hasAgree", this.hasAgree);
        nativeMap.putString("agreeDate", this.agreeDate);
        nativeMap.putString("userAgreementLatestVersion", this.userAgreementLatestVersion);
        nativeMap.putString("privacyLatestVersion", this.privacyLatestVersion);
        nativeMap.putString("memberID", this.memberID);
        return nativeMap;
    }
}
