/*
 * Reads one value from the raw resource R.raw.property, which is parsed in Java properties format
 * and keyed by a PropertyKey's string. Each call reopens and reparses the resource. If loading
 * fails, the error is printed and the lookup runs on an empty Properties object, so the result is
 * null, as it is for a missing key.
 */
package huawei.w3.selsavan.itravel.common.utils;

import android.content.Context;

import huawei.w3.selsavan.itravel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import unnamed.ExceptionUtil;

public class PropertyUtil {
    public enum PropertyKey{
        PROPERTY_KEY_BASE_URL("BASE_URL"),
        PROPERTY_KEY_GUIDE_VERSION_CNPC("GUIDE_VERSION_CNPC"),
        PROPERTY_KEY_GUIDE_VERSION("GUIDE_VERSION");

        private String key;

        public String getKey() {
            return key;
        }

        PropertyKey(String key) {
            this.key = key;
        }
    }

    public static String getProperty(Context context, PropertyKey propertyKey) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.property)) {
            properties.load(inputStream);
        } catch (IOException e) {
            ExceptionUtil.print(e);
        }
        return properties.getProperty(propertyKey.getKey());
    }
}
