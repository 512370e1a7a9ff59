/*
 * Routes a push notification's type code to the page it should open. The jumpActions map ties type
 * strings "1" to "16" to static opener methods, with no entry for "9". Most openers first write
 * the data_isbusi flag to the application preferences and then launch a page. Pages open through
 * TrainActivity.actionLaunch with a module, a page and an optional Bundle, through
 * WebviewActivity, or through RNBaseActivity.jumpTourmetMain when isVoyageFlavor() is true. The
 * write must come before the launch so the opened page reads the new mode.
 */
package huawei.w3.selsavan.itravel.business;

import android.app.Activity;
import android.os.Bundle;

import huawei.w3.selsavan.itravel.business.common.advertise.WebviewActivity;
import huawei.w3.selsavan.itravel.business.train.TrainActivity;
import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.base.RNBaseActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ServerConfig;

public class PushJump {

  /**
   * Stored exactly as passed to the constructor, with no check, so it may be null.
   */
  public String pushTarget;

  //推送类型 -> 打开的页面
  public Map<String, JumpAction> jumpActions = new HashMap<String, JumpAction>() {
    {
      put("1", PushJump::openBusinessFlight);
      put("2", PushJump::openPersonalFlight);
      put("3", PushJump::openBusinessInterFlight);
      put("4", PushJump::openPersonalInterFlight);
      put("5", PushJump::openHotelBusiness);
      put("6", PushJump::openHotelSearch);
      put("7", PushJump::openHotelBusinessHome);
      put("8", PushJump::openHotelHome);
      put("10", PushJump::openTrain);
      put("11", PushJump::openApprovalList);//统一审批
      put("12", PushJump::openVoice);
      put("13", PushJump::openAutoWebview);
      put("14", PushJump::openECard);
      put("15", PushJump::openCarBusiness);
      put("16", PushJump::openCarPersonal);
    }
  };

  public PushJump(String pushTarget) {
    this.pushTarget = pushTarget;
  }

  /**
   * Each opener sets data_isbusi before launching so the destination page opens in business (true)
   * or personal (false) mode.
   */
  private static void openBusinessFlight(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    TrainActivity.actionLaunch(activity, "flight", "Search", null);
  }


  private static void openPersonalFlight(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    // When Tourmet is enabled the Tourmet main page replaces the flight search.
    if (MyApplication.instance.isVoyageFlavor()) {
      // The Tourmet page is opened without the activity, so the parameter goes unused on this
      // path.
      RNBaseActivity.jumpTourmetMain("AIR");
    } else {
      TrainActivity.actionLaunch(activity, "flight", "Search", null);
    }
  }

  /**
   * Voice, the auto web page and ECard leave data_isbusi as it was last set.
   */
  private static void openVoice(Activity activity) {
    TrainActivity.actionLaunch(activity, "voice", "Voice", null);
  }

  private static void openAutoWebview(Activity activity) {
    // The query string is fixed; the ServerConfig base URL is prepended with no separator added.
    String url = ServerConfig.getBaseUrl() + "auto?Type=69&logoNoShow=1";
    Bundle bundle = new Bundle();
    // The web page is shown without the native title bar.
    bundle.putBoolean("HIDE_TITLE_BAR", true);
    WebviewActivity.launch(activity, bundle, url);
  }

  private static void openECard(Activity activity) {
    TrainActivity.actionLaunch(activity, "userCenter", "ECard", null);
  }

  private static void openCarBusiness(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    Bundle cbundle = new Bundle();
    // The "business" extra mirrors data_isbusi: "1" here, "0" for the personal car page.
    cbundle.putString("business", "1");
    // Module "car" with page "home", the same route as type 16; only the flag and the extra
    // differ.
    TrainActivity.actionLaunch(activity, "car", "home",
        cbundle);
  }

  private static void openCarPersonal(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    Bundle dbundle = new Bundle();
    dbundle.putString("business", "0");
    TrainActivity.actionLaunch(activity, "car", "home",
        dbundle);
  }

  private static void openBusinessInterFlight(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    Bundle ibundle = new Bundle();
    // isIAir "1" turns the shared flight Search page, used by types 1 and 2, into the
    // international search.
    ibundle.putString("isIAir", "1");
    TrainActivity.actionLaunch(activity, "flight", "Search", ibundle);
  }

  /**
   * Same isIAir flag as type 3; only the business/personal mode differs.
   */
  private static void openPersonalInterFlight(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    Bundle bundle = new Bundle();
    bundle.putString("isIAir", "1");
    TrainActivity.actionLaunch(activity, "flight", "Search", bundle);
  }

  private static void openHotelBusiness(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    Bundle hbundle = new Bundle();
    hbundle.putString("business", "1");
    TrainActivity.actionLaunch(activity, "hotel", "home", hbundle);
  }

  /**
   * The result matches type 8 (personal hotel home, no extras) unless the Tourmet flavor is on, in
   * which case the Tourmet HOTEL page opens instead.
   */
  private static void openHotelSearch(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    if (MyApplication.instance.isVoyageFlavor()) {
      RNBaseActivity.jumpTourmetMain("HOTEL");
    } else {
      TrainActivity.actionLaunch(activity, "hotel", "home", null);
    }
  }

  /**
   * Flag, Bundle and route all match openHotelBusiness, so types 5 and 7 open the same page.
   */
  private static void openHotelBusinessHome(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    Bundle bundle = new Bundle();
    bundle.putString("business", "1");
    TrainActivity.actionLaunch(activity, "hotel", "home", bundle);
  }

  private static void openHotelHome(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    TrainActivity.actionLaunch(activity, "hotel", "home", null);
  }

  /**
   * Types 2, 6 and 10 all use this pattern: set personal mode, then prefer the Tourmet page when
   * the flavor is on.
   */
  private static void openTrain(Activity activity) {
    MyApplication.instance.preferences.putBoolean("data_isbusi", false);
    if (MyApplication.instance.isVoyageFlavor()) {
      RNBaseActivity.jumpTourmetMain("TRAIN");
    } else {
      // Page name "Home" is capitalised here, unlike "home" for the hotel and car pages.
      TrainActivity.actionLaunch(activity, "train", "Home", null);
    }
  }

  private static void openApprovalList(Activity activity) {
    // The approval list always opens in business mode.
    MyApplication.instance.preferences.putBoolean("data_isbusi", true);
    TrainActivity.actionLaunch(activity, "travelManager", "approvalList",
        null);
  }


  /**
   * A single abstract method lets the map hold PushJump::openXxx method references.
   */
  @FunctionalInterface
  public interface JumpAction {

    /**
     * Receives the activity used as the launch context; the jumpTourmetMain and voice paths pass
     * no Bundle.
     */
    void open(Activity activity);
  }
}
