/*
 * An edit field that shows its right-hand drawable as a clear icon only while it has focus and
 * holds text. Focus changes and text edits each call setClearIconVisible, which swaps the right
 * drawable with a cached copy and keeps the other three sides as they are.
 */
package huawei.w3.selsavan.itravel.common.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.DeleteCallback;
import unnamed.DeviceUtil;
import unnamed.EditDelegate;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher
{
    public boolean focused;

    /**
     * The clear icon, the right drawable the field came with, kept while it is hidden.
     */
    private Drawable clearDrawable;
    
    protected ClearEditText()
    {
        super(null);
    }
    
    @Override
    public final void afterTextChanged(Editable item)
    {
        // The focused check keeps edits made without focus, such as a programmatic setText, from
        // showing the icon.
        if (focused)
            setClearIconVisible(item.length() > 0);
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        DeviceUtil.onTextInput();
    }
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        focused = hasFocus;
        if (hasFocus)
        {
            setClearIconVisible(getText().length() > 0);
        }
        else
        {
            setClearIconVisible(false);
        }
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        DeviceUtil.onTextInput();
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }
    
    public void setClearIconVisible(boolean visible)
    {
        // The right drawable (index 2 of left, top, right, bottom) is cached the first time,
        // before it is ever cleared; without this, hiding it would lose the icon for good. If it
        // was null, the next call tries again.
        if (clearDrawable == null)
            clearDrawable = getCompoundDrawables()[2];
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearDrawable : null, getCompoundDrawables()[3]);
    }
    
    public void setDelegate(EditDelegate delegate)
    {
    }
    
    public void setDeleteCallback(DeleteCallback callback)
    {
    }
}
