/*
 * Receives a list of PoiInfo search results in one call.
 */
package huawei.w3.selsavan.itravel.rn.component.map;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

interface PoiCallback{
    void onResult(List<PoiInfo> result);
}
