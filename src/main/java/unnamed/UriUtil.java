package unnamed;

import android.net.Uri;

/**
 * Links as the app reads them.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /**
     * The link with a readable query: an opaque link (scheme:rest, without "//") is read as
     * scheme://rest, so that its query parameters can be listed; other links are as given.
     */
    public static Uri convertUri(Uri uri) {
        if (uri != null && uri.isOpaque()) {
            return Uri.parse(uri.getScheme() + "://" + uri.getEncodedSchemeSpecificPart());
        }
        return uri;
    }
}
