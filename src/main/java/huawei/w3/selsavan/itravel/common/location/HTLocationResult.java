package huawei.w3.selsavan.itravel.common.location;

/**
 * Plain holder for one location fix; fields are filled by the producer and not validated here.
 */
public class HTLocationResult {
    public enum MultiLocationResult {
        FIRST, // 第一次定位结果
        CACHE // 缓存定位结果
    }

    public MultiLocationResult resultType;
    /**
     * 纬度.
     */
    public double latitude;

    /**
     * 经度.
     */
    public double longitude;

    /**
     * 详细地址.
     */
    public String address;

    /**
     * 精度.
     */
    public float accuracy;

    /**
     * 方向.
     */
    public float bearing;

    /**
     * 区县.
     */
    public String district;
    /**
     * 省份.
     */
    public String province;
    /**
     * 国家.
     */
    public String country;

    public long timestamp;

    /**
     * 来源
     */
    public String provider;

    /**
     * Why there is no fix; null when the fix is good.
     */
    public String error;

    @Override
    public String toString() {
        return address;
    }
}
