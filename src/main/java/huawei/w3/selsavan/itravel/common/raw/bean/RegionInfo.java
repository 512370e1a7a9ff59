/*
 * Holds one city or hotel region entry, with names, codes, pinyin, validity dates and a hotel
 * price rule, as a Serializable bean. Equality rests on hotelId alone, while sorting goes by
 * pinyin, so a sorted list orders entries by spelling and a set or map merges entries by hotel.
 * getPinyin and getFirst turn null into "", and getCnpcHotelPriceRule turns "-1" into "", so
 * callers can read those values without those special cases; every other getter returns its field
 * as stored.
 */
package huawei.w3.selsavan.itravel.common.raw.bean;

import java.io.Serializable;
import java.util.Objects;

public class RegionInfo implements Serializable, Comparable<RegionInfo>
{
    
    private static final long serialVersionUID = 4133774274604252567L;
    
    // 城市名称搜索关键字
    private String title = null;
    
    // 城市代码(区分不同国家城市名称)
    private String code = null;
    
    // 酒店Id
    private String hotelId = null;
    
    // 城市名称
    private String name = null;
    
    private String description = null;
    
    // 城市名称拼音(多音字只获取一个拼音)
    // 该字段可能为null，请使用getPinyin()方法获取字段值以避免空指针
    private String pinyin = null;
    
    // 城市名称拼音的首字母
    // 该字段可能为null，请使用getFirst()方法获取字段值以避免空指针
    private String first = null;
    
    // 城市父级对应的代码(区分不同国家同名城市父级城市不同)
    private String parentCode = null;
    
    // 城市所属的国内分区Id(国内酒店/机票)
    private String zoneId = null;
    
    // 城市所属的国家Id
    private String countryId = null;
    
    // 有效期
    private String beginDate = null;
    
    // 有效期
    private String endDate = null;
    
    // 城市Id
    private String newCityId = null;
    
    // 城市所属国家的代码
    private String countryCode = null;
    
    // 酒店价格规则对应的城市大类，值为"-1"时视为空
    private String cnpcHotelPriceRule = "";
    
    /**
     * Two entries are equal when both hotelId values are null or both hold equal strings. Every
     * other field, including name and code, is ignored, so two different cities with the same
     * hotelId compare equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        // 内存地址相等
        if (this == obj)
        {
            return true;
        }
        
        // 参与比较对象不能为null,且要是相同的类
        if (null == obj || getClass() != obj.getClass())
        {
            return false;
        }
        
        RegionInfo temp = (RegionInfo)obj;
        
        // 只比较hotelId，用Objects.equals解决是否为null的问题
        return Objects.equals(hotelId, temp.hotelId);
    }
    
    /**
     * "-1" becomes "" here, so a stored rule of "-1" reads the same as the default "". A null
     * stored through the setter still comes back as null: setCnpcHotelPriceRule(null) followed by
     * this getter returns null.
     */
    public String getCnpcHotelPriceRule()
    {
        if ("-1".equals(cnpcHotelPriceRule))
        {
            return "";
        }
        return cnpcHotelPriceRule;
    }
    
    /**
     * Prints the identity string and then twelve fields, read raw rather than through the getters,
     * so a null pinyin prints as "null" instead of the "" that getPinyin gives.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("RegionInfo ( ");
        builder.append(super.toString());
        builder.append("    title = ").append(this.title);
        builder.append("    code = ").append(this.code);
        builder.append("    hotelId = ").append(this.hotelId);
        builder.append("    name = ").append(this.name);
        builder.append("    description = ").append(this.description);
        builder.append("    pinyin = ").append(this.pinyin);
        builder.append("    first = ").append(this.first);
        builder.append("    parentCode = ").append(this.parentCode);
        builder.append("    zoneId = ").append(this.zoneId);
        builder.append("    countryId = ").append(this.countryId);
        builder.append("    beginDate = ").append(this.beginDate);
        builder.append("    endDate = ").append(this.endDate);
        builder.append("     )");
        return builder.toString();
    }
    
    /**
     * Orders by pinyin, ignoring case, through getPinyin, so a null pinyin sorts as "" ahead of
     * any non-empty spelling. For example, "beijing" against "Shanghai" compares 'b' with 's' and
     * gives a negative result. another must not be null, since its getter is called directly.
     */
    @Override
    public int compareTo(RegionInfo another)
    {
        String otherPinyin = another.getPinyin();
        String currentPinyin = this.getPinyin();
        int ret = currentPinyin.compareToIgnoreCase(otherPinyin);
        return ret;
    }
    
    public String getBeginDate()
    {
        return beginDate;
    }
    
    public String getCode()
    {
        return code;
    }
    
    public String getCountryCode()
    {
        return countryCode;
    }
    
    public String getCountryId()
    {
        return countryId;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getEndDate()
    {
        return endDate;
    }
    
    public String getFirst()
    {
        return (first == null) ? "" : first;
    }
    
    public String getHotelId()
    {
        return hotelId;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getNewCityId()
    {
        return newCityId;
    }
    
    public String getParentCode()
    {
        return parentCode;
    }
    
    public String getPinyin()
    {
        return (pinyin == null) ? "" : pinyin;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getZoneId()
    {
        return zoneId;
    }
    
    /**
     * Returns a constant, so any two entries that are equal by hotelId share a hash, as equals
     * requires; every entry lands in the same hash bucket.
     */
    @Override
    public int hashCode()
    {
        return 0;
    }
    
    public void setBeginDate(String beginDate)
    {
        this.beginDate = beginDate;
    }
    
    public void setCnpcHotelPriceRule(String cnpcHotelPriceRule)
    {
        this.cnpcHotelPriceRule = cnpcHotelPriceRule;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }
    
    public void setCountryId(String countryId)
    {
        this.countryId = countryId;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }
    
    public void setFirst(String first)
    {
        this.first = first;
    }
    
    public void setHotelId(String hotelId)
    {
        this.hotelId = hotelId;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setNewCityId(String newCityId)
    {
        this.newCityId = newCityId;
    }
    
    public void setParentCode(String parentCode)
    {
        this.parentCode = parentCode;
    }
    
    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setZoneId(String zoneId)
    {
        this.zoneId = zoneId;
    }
}
