package unnamed;

import com.google.gson.Gson;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;

import huawei.w3.selsavan.itravel.common.base.MyApplication;
import huawei.w3.selsavan.itravel.common.utils.FileUtil;
import huawei.w3.selsavan.itravel.purebusi.common.CommonService;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvert;
import huawei.w3.selsavan.itravel.purebusi.common.advertise.FlashAdvertResponseBean;

/**
 * Stores the first published splash advert under KEY_FLASH_ADVERT and fetches its picture into
 * the file the advert is named by; no published advert clears the stored one.
 */
public class FlashAdvertCallback implements HttpCallback {
    private final CommonService service;

    public FlashAdvertCallback(CommonService service) {
        this.service = service;
    }

    @Override
    public void callback(YBBusinessResponse response) {
        if (!response.success()) {
            return;
        }
        FlashAdvert published = null;
        for (FlashAdvert advert : ((FlashAdvertResponseBean) response).getFlashAdvertList()) {
            if (advert.isPublished()) {
                published = advert;
                break;
            }
        }
        MyApplication.instance.storage.putString("KEY_FLASH_ADVERT", published == null ? "" : new Gson().toJson(published));
        if (published != null && FileUtil.getFileLengthByName(MyApplication.instance, published.name()) <= 0) {
            ImageCache.getInstance().load(null, published.picUrl, published.name());
        }
    }

    @Override
    public void callback(String message) {
        LogUtil.print("FlashAdvertCallback", "flash advert failed: " + message);
    }
}
