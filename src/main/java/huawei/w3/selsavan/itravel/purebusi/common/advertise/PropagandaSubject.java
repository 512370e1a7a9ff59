/*
 * A promotional subject read from JSON by Gson: the keys "propagandaId" and "webUrl" fill the ID
 * and link fields, and the title is picked by device language.
 */
package huawei.w3.selsavan.itravel.purebusi.common.advertise;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.DeviceUtil;

public class PropagandaSubject implements Serializable {
    private static final long serialVersionUID = -1485651944550197546L;
    @SerializedName("propagandaId")
    private String SubjectID;
    private String titleCn;
    private String titleEn;
    @SerializedName("webUrl")
    private String WebURL;

    /**
     * Returns the Chinese title on a Chinese-language device and the English title otherwise;
     * either can be null if the JSON lacked it.
     */
    public String getTitle(Context context) {
        return DeviceUtil.isChineseLanguage(context) ? this.titleCn : this.titleEn;
    }

    public String getSubjectID() {
        return this.SubjectID;
    }

    public String getWebURL() {
        return this.WebURL;
    }
}
