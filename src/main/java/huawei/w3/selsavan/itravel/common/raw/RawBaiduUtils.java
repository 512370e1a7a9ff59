/*
 * Maps a city key to a hotel RegionInfo through a bundled raw table. The table is parsed once into
 * a static map that is reused on later calls. convertBaiduCity2HotelCity looks the key up there,
 * then scans RawUtils' hotel city list for a name that matches the stored value.
 */
package huawei.w3.selsavan.itravel.common.raw;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.raw.bean.RegionInfo;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class RawBaiduUtils {
    private static HashMap<String, String> baiduCityMap;

    private static HashMap<String, String> getBaiduCityCodeMap(Context context) {
        // The map is rebuilt whenever it is empty, so a read that produced no entries is retried
        // on the next call.
        if (Tools.isEmpty(baiduCityMap)) {
            baiduCityMap = new HashMap<>();
            InputStream inputStream = context.getResources().openRawResource(R.raw.selsavan_itravel_baidu_city_code);
            BufferedReader bufferedReader = null;
            // 使用带有缓冲(Buffer)的读取流读取出来的文件
            try (InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8")) {
                bufferedReader = new BufferedReader(reader);
                String line;
                // 按行读取文件
                while ((line = bufferedReader.readLine()) != null) {
                    // 查询出来的数据
                    String[] lineArray = line.split("\\|");
                    // Each line must contain at least one '|'. For "A|B" the map stores B -> A,
                    // and if B repeats, the last line's A wins.
                    baiduCityMap.put(lineArray[1], lineArray[0]);
                }
            } catch (IOException e) {
                CrashReport.postCatchedException(e);
            } finally {
                // 关闭流
                FileUtil.closeStream(bufferedReader);
            }
        }
        return baiduCityMap;
    }

    public static RegionInfo convertBaiduCity2HotelCity(Context context, String baiduCity) {
        String temp = getBaiduCityCodeMap(context).get(baiduCity);
        if (Tools.isEmpty(temp)) {
            return null;
        }
        ArrayList<RegionInfo> regionInfos = RawUtils.getHotelCityList(context);
        RegionInfo tempObj = null;
        for (int i = 0, size = regionInfos.size(); i < size; i++) {
            RegionInfo regionInfo = regionInfos.get(i);
            if (Tools.isEmpty(regionInfo.getName())) {
                continue;
            }
            // A prefix match in either direction counts: a value "AB" matches a region named "A",
            // and a value "A" matches one named "AB". The first match in list order wins, and null
            // is returned when nothing matches.
            if (temp.startsWith(regionInfo.getName()) || regionInfo.getName().startsWith(temp)) {
                tempObj = regionInfo;
                break;
            }
        }
        return tempObj;
    }
}
