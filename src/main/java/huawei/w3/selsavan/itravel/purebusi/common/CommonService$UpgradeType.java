package huawei.w3.selsavan.itravel.purebusi.common;

public enum CommonService$UpgradeType {
    UPGRADE_TYPE_NONE(1),
    UPGRADE_TYPE_OPTIONAL(2),
    UPGRADE_TYPE_FORCE(3);
    
    private int value;

    private CommonService$UpgradeType(int i) {
        this.value = i;
    }

    /**
     * Null or unrecognised strings fall back to UPGRADE_TYPE_NONE, the same result as
     * "NOT_UPGRADE".
     */
    public static CommonService$UpgradeType convert(String str) {
        return "NOT_UPGRADE".equals(str) ? UPGRADE_TYPE_NONE : "PROMPT_UPGRADE".equals(str) ? UPGRADE_TYPE_OPTIONAL : "FORCED_UPGRADE".equals(str) ? UPGRADE_TYPE_FORCE : UPGRADE_TYPE_NONE;
    }

    /**
     * Returns 1 for none, 2 for optional and 3 for forced.
     */
    public int getValue() {
        return this.value;
    }
}
