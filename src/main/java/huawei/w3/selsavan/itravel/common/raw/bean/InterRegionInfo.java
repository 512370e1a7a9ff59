/*
 * Holds one international region record (airport code, names, zone and country identifiers and a
 * hot type) as a Serializable bean that is filled and read through plain getters and setters. The
 * near list holds further records of the same type, so a record can carry a tree of nearby
 * regions, and serializing a record also writes that whole list.
 */
package huawei.w3.selsavan.itravel.common.raw.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InterRegionInfo implements Serializable
{
    private static final long serialVersionUID = -5299052277898056524L;
    
    private String title = null;
    
    private String airPortCode = null;
    
    private String name = null;
    
    private String enName = null;
    
    private String zoneId = null;
    
    private String countryId = null;
    
    private String countryCode = null;
    
    /**
     * countryName starts as an empty string while the other string fields start as null, so
     * getCountryName returns "" until a setter stores null.
     */
    private String countryName = "";
    
    private String hotType;
    
    /**
     * Stays null until setNear is called; getNear hands back this same list, so a caller that adds
     * to it changes this record.
     */
    private ArrayList<InterRegionInfo> near;
    
    /**
     * Appends Object's identity string and then seven fields, leaving out countryName, hotType and
     * near, so printing never walks the nested near records.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("InterRegionInfo ( ");
        builder.append(super.toString());
        builder.append("    title = ").append(this.title);
        builder.append("    airPortCode = ").append(this.airPortCode);
        builder.append("    name = ").append(this.name);
        builder.append("    enName = ").append(this.enName);
        builder.append("    zoneId = ").append(this.zoneId);
        builder.append("    countryId = ").append(this.countryId);
        builder.append("    countryCode = ").append(this.countryCode);
        builder.append("     )");
        return builder.toString();
    }
    
    public String getAirPortCode()
    {
        return airPortCode;
    }
    
    public String getCountryCode()
    {
        return countryCode;
    }
    
    public String getCountryId()
    {
        return countryId;
    }
    
    public String getCountryName()
    {
        return countryName;
    }
    
    public String getEnName()
    {
        return enName;
    }
    
    public String getHotType()
    {
        return hotType;
    }
    
    public String getName()
    {
        return name;
    }
    
    public ArrayList<InterRegionInfo> getNear()
    {
        return near;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getZoneId()
    {
        return zoneId;
    }
    
    public void setAirPortCode(String airPortCode)
    {
        this.airPortCode = airPortCode;
    }
    
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }
    
    public void setCountryId(String countryId)
    {
        this.countryId = countryId;
    }
    
    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }
    
    public void setEnName(String enName)
    {
        this.enName = enName;
    }
    
    public void setHotType(String hotType)
    {
        this.hotType = hotType;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setNear(ArrayList<InterRegionInfo> near)
    {
        this.near = near;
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
