/*
 * A subclass of the Baidu panorama view that adds no behavior of its own. Each constructor passes
 * its arguments to the matching super constructor, and both overrides call the parent method
 * unchanged, so it can be used anywhere a PanoramaView is expected, in layouts or in code.
 */
package huawei.w3.selsavan.itravel.business.hotel;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.lbsapi.panoramaview.PanoramaView;

public class HTPanoramaView extends PanoramaView {

    public HTPanoramaView(Context context) {
        super(context);
    }

    public HTPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTPanoramaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPanorama(String pid) {
        super.setPanorama(pid);
    }

    @Override
    public void setPanoramaByUid(String paramString, int paramInt) {
        super.setPanoramaByUid(paramString, paramInt);
    }
}
