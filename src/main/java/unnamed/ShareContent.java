package unnamed;

import android.graphics.Bitmap;

/**
 * What a share sends: the page's title, description and URL, and its thumbnail for WeChat.
 */
public class ShareContent {
    public String title;
    public String description;
    public String url;
    public Bitmap thumb;
}
