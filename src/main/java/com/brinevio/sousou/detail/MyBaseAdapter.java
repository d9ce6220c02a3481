/*
 * Supplies count, item lookup and position-based ids from the list field, and leaves getView to
 * subclasses. The list is kept by reference, so edits to it appear after notifyDataSetChanged.
 */
package com.brinevio.sousou.detail;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器的基类：子类只写 getView，数据在 list 里
 */
public abstract class MyBaseAdapter<T, V> extends BaseAdapter {

    protected List<T> list;

    public MyBaseAdapter(Context ct, List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }
}
