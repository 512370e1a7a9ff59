package huawei.w3.selsavan.itravel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import huawei.w3.selsavan.itravel.R;

public class HTScrollView extends ScrollView
{

    public final int maxHeight;

    public HTScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HTScrollView);
        // When the attribute is absent, the default is Integer.MAX_VALUE as a float, and the int
        // cast saturates at Integer.MAX_VALUE.
        maxHeight = (int)typedArray.getDimension(R.styleable.HTScrollView_maxHeight, Integer.MAX_VALUE);
        typedArray.recycle();
    }
    
    /**
     * This replaces the parent's height spec entirely. AT_MOST lets the content be shorter than
     * maxHeight, but the parent's own height limit is not applied.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 高度最多为maxHeight
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
