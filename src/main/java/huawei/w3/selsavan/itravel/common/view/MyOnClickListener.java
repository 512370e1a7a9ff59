/*
 * Base click listener that forwards every click to onMyClick, which subclasses implement instead
 * of onClick.
 */
package huawei.w3.selsavan.itravel.common.view;

import android.view.View;

/**
 * 将点击事件转发给onMyClick
 */
public abstract class MyOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onMyClick(v);
    }

    protected abstract void onMyClick(View v);

}
