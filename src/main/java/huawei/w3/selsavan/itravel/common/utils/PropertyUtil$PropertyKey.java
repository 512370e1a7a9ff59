package huawei.w3.selsavan.itravel.common.utils;

public enum PropertyUtil$PropertyKey
{
    PROPERTY_KEY_BASE_URL("BASE_URL"),
    PROPERTY_KEY_GUIDE_VERSION_CNPC("GUIDE_VERSION_CNPC"),
    PROPERTY_KEY_GUIDE_VERSION("GUIDE_VERSION");
    
    private String key;
    
    /**
     * Key strings drop the PROPERTY_KEY_ prefix, so use getKey(), not name(), to get the string.
     */
    PropertyUtil$PropertyKey(String key)
    {
        this.key = key;
    }
    
    /** @return the property key */
    public String getKey()
    {
        return this.key;
    }
}
