/*
 * Feeds a grid of bottom-menu entries, pairing each icon resource with the title resource at the
 * same index; getView inflates an item view or reuses the one it is given, then shows the icon
 * above the resolved title text.
 */
package com.selsavan.scbaseui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsavan.scbaseui.R;

/**
 * 底部菜单的图标+文字列表适配器
 */
public class BottomMenuAdapter extends BaseAdapter {

    private int[] iconRes;

    private int[] titleRes;

    private Context context;

    /**
     * Both arrays are index-aligned; the row count comes from iconRes, so titleRes must be at
     * least as long.
     */
    public BottomMenuAdapter(int[] iconRes, int[] titleRes, Context context) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return iconRes.length;
    }

    @Override
    public String getItem(int position) {
        return context.getString(titleRes[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.selsavan_itravel_bottom_menu_item, parent, false);
        }

        TextView textView = view.findViewById(R.id.text_menu);
        textView.setText(context.getString(titleRes[position]));
        // Only the top slot gets a drawable, so the icon sits above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes[position], 0, 0);
        return view;
    }
}
