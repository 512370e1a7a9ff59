package unnamed;

/**
 * What a promotion page's order is tracked by: its order type, cities, hotel and page URL.
 */
public class PiwikData {
    public String orderType;
    public String destCity;
    public String hotelId;
    public String fromCity;
    public String url;
}
