/*
 * Base adapter over a caller-supplied list in which each row view is itself an SCViewHolder made
 * by the subclass's holder(viewType) and rebound whenever the list reuses it.
 */
package com.selsavan.scbaseui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SCBaseAdapter<T> extends BaseAdapter {

    private List<T> mData;

    public SCBaseAdapter(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem has no such check.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SCViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = holder(getItemViewType(position));
        } else {
            // A recycled view is cast straight to SCViewHolder, so every row view must come from
            // holder().
            viewHolder = (SCViewHolder) convertView;
        }
        viewHolder.bind(getItem(position));
        viewHolder.extraHandle(position, getCount(), getItem(position));
        return viewHolder;
    }

    /**
     * 提供一个holder，加载ViewHolder
     *
     * @return ViewHolder的实例
     */
    protected abstract SCViewHolder<T> holder(int viewType);
}
