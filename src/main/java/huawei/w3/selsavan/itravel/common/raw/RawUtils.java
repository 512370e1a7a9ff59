/*
 * Loads city and airport lists from raw text resources bundled with the app into static caches on
 * first request, and offers lookups over them. Each list getter returns its cached list when
 * Tools.isEmpty does not flag it; otherwise it reads its resource line by line as UTF-8 and turns
 * each line into a RegionInfo or InterRegionInfo. Lines with enough fields become full records,
 * and the rest keep only their first field as a title. Lookup methods call these getters and scan
 * the result in order. A read error is reported through CrashReport, and any rows read before it
 * stay cached.
 */
package huawei.w3.selsavan.itravel.common.raw;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.raw.bean.InterRegionInfo;
import huawei.w3.selsavan.itravel.common.raw.bean.RegionInfo;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.common.utils.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * raw读取常用的航班酒店数据等
 */
public final class RawUtils {
	/**
	 * 国内航班数据
	 */
	private static ArrayList<RegionInfo> flightCityList;
	/**
	 * 酒店数据
	 */
	private static ArrayList<RegionInfo> hotelCityList;

	/**
	 * 酒店 航班数据
	 */
	private static ArrayList<RegionInfo> trCityList;
	/**
	 * 国际航班数据
	 */
	private static ArrayList<InterRegionInfo> interCityList;
	/**
	 * Domestic airports in the same pipe-separated format as interCityList, filled from its own
	 * resource by getInterCityInlandList.
	 */
	private static ArrayList<InterRegionInfo> interCityInlandList;

	/**
	 * Builds or returns the cached domestic flight city list from comma-separated lines.
	 */
	public static ArrayList<RegionInfo> getFlightCityList(Context context) {
		if (!Tools.isEmpty(flightCityList)) {
			return flightCityList;
		}
		// The new list is stored in the static field before reading, so rows are appended to the
		// cache as they are parsed.
		flightCityList = new ArrayList<>();

		InputStream inputStream = context.getResources().openRawResource(
				R.raw.selsavan_itravel_aircity);
		BufferedReader reader = null;
		// Try-with-resources closes the InputStreamReader, and the finally block also passes the
		// BufferedReader wrapping it to FileUtil.closeStream.
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8")) {
			reader = new BufferedReader(inputStreamReader);
			String line;

			while ((line = reader.readLine()) != null) {
				String[] item = line.split(",");
				RegionInfo o = new RegionInfo();
				// For example, "X,Y,Z,W,Z1,C1" splits into 6 fields and becomes a city record,
				// while a line with no comma gives one field and becomes a title-only entry.
				if (item.length > 3) {
					o.setCode(item[0]);
					o.setName(item[1]);
					o.setPinyin(item[2]);
					o.setFirst(item[3]);
					o.setZoneId(item[4]);
					o.setCountryId(item[5]);
				} else {
					o.setTitle(item[0]);
				}
				flightCityList.add(o);
			}

		} catch (IOException e) {
			CrashReport.postCatchedException(e);
		} finally {
			FileUtil.closeStream(reader);
		}
		return flightCityList;
	}

	/**
	 * Looks up a flight city by airport code; every other code is matched against
	 * getFlightCityList.
	 */
	public static RegionInfo getFlightCityInfo(Context context, String code) {
		if ("SWA".equals(code)){
			// Code SWA is resolved through the combined list by zone id, and the code is then
			// written onto that shared cached entry, so later readers of that list also see SWA.
			RegionInfo cityInfoByNewCityId = getCityInfoByNewCityId(context, "156445200");
			if (cityInfoByNewCityId != null){
				cityInfoByNewCityId.setCode("SWA");
			}
			return cityInfoByNewCityId;
		}
		ArrayList<RegionInfo> flightCityList = getFlightCityList(context);
		int length = flightCityList.size();
		for (int i = 0; i < length; i++) {
			RegionInfo regionInfo = flightCityList.get(i);
			// Title-only entries have no code and are skipped; the match ignores case.
			if (regionInfo.getCode() != null && regionInfo.getCode().equalsIgnoreCase(code)) {
				return regionInfo;
			}
		}
		return null;
	}



	/**
	 * Returns the first entry in the combined list whose zone id equals newCityId, ignoring case,
	 * or null.
	 */
	public static RegionInfo getCityInfoByNewCityId(Context context, String newCityId){
		ArrayList<RegionInfo> trCityList = getTRCityList(context);
		int length = trCityList.size();
		for (int i = 0; i < length; i++) {
			RegionInfo regionInfo = trCityList.get(i);
			if (regionInfo.getZoneId() != null && regionInfo.getZoneId().equalsIgnoreCase(newCityId)) {
				return regionInfo;
			}
		}
		return null;
	}




	/**
	 * Builds or returns the cached hotel city list; the first column is a hotel id, not an airport
	 * code.
	 */
	public static ArrayList<RegionInfo> getHotelCityList(Context context) {
		if (!Tools.isEmpty(hotelCityList)) {
			return hotelCityList;
		}
		hotelCityList = new ArrayList<>();

		InputStream inputStream = context.getResources().openRawResource(
				R.raw.selsavan_itravel_hotel_city);
		BufferedReader reader = null;
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8")) {
			reader = new BufferedReader(inputStreamReader);
			String line;

			while ((line = reader.readLine()) != null) {
				String[] item = line.split(",");
				RegionInfo o = new RegionInfo();
				if (item.length > 3) {
					o.setHotelId(item[0]);
					o.setName(item[1]);
					o.setPinyin(item[2]);
					o.setFirst(item[3]);
					o.setZoneId(item[4]);
					// The new city id is a copy of the zone id read from column 4.
					o.setNewCityId(o.getZoneId());
					o.setCountryId(item[5]);
				} else {
					o.setTitle(item[0]);
				}
				hotelCityList.add(o);
			}

		} catch (IOException e) {
			CrashReport.postCatchedException(e);
		} finally {
			FileUtil.closeStream(reader);
		}
		return hotelCityList;
	}


	/**
	 * Builds or returns the cached combined hotel and flight city list, whose columns run zone id,
	 * country id, name, hotel id, code, pinyin, first.
	 */
	public static ArrayList<RegionInfo> getTRCityList(Context context) {
		if (!Tools.isEmpty(trCityList)) {
			return trCityList;
		}
		trCityList = new ArrayList<>();

		InputStream inputStream = context.getResources().openRawResource(
				R.raw.selsavan_itravel_tr_city);
		BufferedReader reader = null;
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8")) {
			reader = new BufferedReader(inputStreamReader);
			String line;

			while ((line = reader.readLine()) != null) {
				String[] item = line.split(",");
				RegionInfo o = new RegionInfo();
				// Any line with a comma, so at least two fields, is treated as a full record here.
				if (item.length > 1) {
					o.setZoneId(item[0]);
					o.setCountryId(item[1]);
					o.setName(item[2]);
					o.setHotelId(item[3]);
					o.setCode(item[4]);
					o.setPinyin(item[5]);
					o.setFirst(item[6]);
				} else {
					o.setTitle(item[0]);
				}
				trCityList.add(o);
			}
		} catch (IOException e) {
			CrashReport.postCatchedException(e);
		} finally {
			FileUtil.closeStream(reader);
		}
		return trCityList;
	}

	/**
	 * Finds an international city by exact, case-sensitive airport code; an empty or null code
	 * returns null without loading the list.
	 */
	public static InterRegionInfo getInterCityByCode(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		ArrayList<InterRegionInfo> regions = getInterCityList(context);
		for (InterRegionInfo region : regions) {
			if (code.equals(region.getAirPortCode())) {
				return region;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getInterCityByCode, over the domestic airport list.
	 */
	public static InterRegionInfo getInlandCityByCode(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		ArrayList<InterRegionInfo> regions = getInterCityInlandList(context);
		for (InterRegionInfo region : regions) {
			if (code.equals(region.getAirPortCode())) {
				return region;
			}
		}
		return null;
	}

	/**
	 * Builds or returns the cached international airport list from pipe-separated lines.
	 */
	private static ArrayList<InterRegionInfo> getInterCityList(Context context) {
		if (!Tools.isEmpty(interCityList)) {
			return interCityList;
		}
		interCityList = new ArrayList<>();

		InputStream inputStream = context.getResources().openRawResource(
				R.raw.selsavan_itravel_inter_aircity);
		BufferedReader reader = null;
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8")) {
			reader = new BufferedReader(inputStreamReader);
			String line;

			while ((line = reader.readLine()) != null) {
				// String.split takes a regular expression, so the pipe is escaped; columns 0 and 6
				// are read but not stored.
				String[] item = line.split("\\|");
				InterRegionInfo o = new InterRegionInfo();
				if (item.length > 1) {
					o.setAirPortCode(item[1]);
					o.setName(item[2]);
					o.setEnName(item[3]);
					o.setCountryCode(item[4]);
					o.setCountryName(item[5]);
					o.setHotType(item[7]);
					o.setCountryId(item[8]);
					o.setZoneId(item[9]);
				} else {
					o.setTitle(item[0]);
				}
				interCityList.add(o);
			}

		} catch (IOException e) {
			CrashReport.postCatchedException(e);
		} finally {
			FileUtil.closeStream(reader);
		}
		return interCityList;
	}

	/**
	 * Builds or returns the cached domestic airport list, parsed exactly like getInterCityList.
	 */
	private static ArrayList<InterRegionInfo> getInterCityInlandList(Context context) {
		if (!Tools.isEmpty(interCityInlandList)) {
			return interCityInlandList;
		}
		interCityInlandList = new ArrayList<>();

		InputStream inputStream = context.getResources().openRawResource(
				R.raw.selsavan_itravel_inter_aircity_inland);
		BufferedReader reader = null;
		try (InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream, "UTF-8")) {
			reader = new BufferedReader(inputStreamReader);
			String line;

			while ((line = reader.readLine()) != null) {
				String[] item = line.split("\\|");
				InterRegionInfo o = new InterRegionInfo();
				if (item.length > 1) {
					o.setAirPortCode(item[1]);
					o.setName(item[2]);
					o.setEnName(item[3]);
					o.setCountryCode(item[4]);
					o.setCountryName(item[5]);
					o.setHotType(item[7]);
					o.setCountryId(item[8]);
					o.setZoneId(item[9]);
				} else {
					o.setTitle(item[0]);
				}
				interCityInlandList.add(o);
			}
		} catch (IOException e) {
			CrashReport.postCatchedException(e);
		} finally {
			FileUtil.closeStream(reader);
		}
		return interCityInlandList;
	}
}
