package huawei.w3.selsavan.itravel.rn.component.map;

import android.content.Context;

import java.util.Map;

import unnamed.DensityUtil;

/**
 * The route map's padding from the JS ("mapPadding": {left, top, right, bottom}, in dp): how far
 * from the map's edges the route is fitted. A side the JS leaves out gets the default, 40 dp.
 */
public class MapPadding {
    /** dp on each side the JS does not give. */
    public static final double DEFAULT_DP = 40;

    public double left = DEFAULT_DP;
    public double top = DEFAULT_DP;
    public double right = DEFAULT_DP;
    public double bottom = DEFAULT_DP;

    /** The padding at the key of the data map, or null when the key is missing. */
    public static MapPadding parse(String key, Map dataMap) {
        Object value = dataMap == null ? null : dataMap.get(key);
        if (!(value instanceof Map)) {
            return null;
        }
        Map map = (Map) value;
        MapPadding padding = new MapPadding();
        padding.left = dp(map, "left", padding.left);
        padding.top = dp(map, "top", padding.top);
        padding.right = dp(map, "right", padding.right);
        padding.bottom = dp(map, "bottom", padding.bottom);
        return padding;
    }

    private static double dp(Map map, String key, double def) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public int left(Context context) {
        return DensityUtil.dip2px(context, (float) left);
    }

    public int top(Context context) {
        return DensityUtil.dip2px(context, (float) top);
    }

    public int right(Context context) {
        return DensityUtil.dip2px(context, (float) right);
    }

    public int bottom(Context context) {
        return DensityUtil.dip2px(context, (float) bottom);
    }

    /** The bottom padding with extra dp, e.g. to lift the route above a card. */
    public int bottom(Context context, int extraDp) {
        return DensityUtil.dip2px(context, (float) (bottom + extraDp));
    }

    /** The default padding in px, used for the sides when fitting a route. */
    public int defPadding(Context context) {
        return DensityUtil.dip2px(context, (float) DEFAULT_DP);
    }

    @Override
    public String toString() {
        return "[" + left + ", " + top + ", " + right + ", " + bottom + "] dp";
    }
}
