/*
 * The fields sit in a nested Data object. Every getter goes through data(), which gives an empty
 * Data when none was filled, so a response without data answers null for each string. needUpgrade
 * maps the update type through CommonService.UpgradeType.convert and is true for any result other
 * than UPGRADE_TYPE_NONE.
 */
package huawei.w3.selsavan.itravel.purebusi.common.versionmgr;

import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import huawei.w3.selsavan.itravel.purebusi.common.CommonService;

/**
 * The server's answer to a version check: the newest version, how to upgrade and where from.
 */
public class CheckVersionResponse extends YBBusinessResponse {
    private Data data;

    public static class Data {
        private String updateType;
        private String updateDescription;
        private String mostNewVersion;
        private String packSize;
        private String updateURL;
    }

    /**
     * Each call makes a fresh empty Data, which is not stored back into data.
     */
    private Data data() {
        return data == null ? new Data() : data;
    }

    /** "NOT_UPGRADE", "PROMPT_UPGRADE" or "FORCED_UPGRADE". */
    public String getUpdateType() {
        return data().updateType;
    }

    public String getUpdateDescription() {
        return data().updateDescription;
    }

    public String getMostNewVersion() {
        return data().mostNewVersion;
    }

    public String getPackSize() {
        return data().packSize;
    }

    public String getUpdateURL() {
        return data().updateURL;
    }

    public boolean needUpgrade() {
        return CommonService.UpgradeType.convert(getUpdateType()) != CommonService.UpgradeType.UPGRADE_TYPE_NONE;
    }
}
