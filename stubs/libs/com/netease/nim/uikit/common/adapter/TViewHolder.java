// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One row of a TAdapter: inflates getResId(), finds its views in inflate(), shows an item in refresh(). */
public abstract class TViewHolder {
    protected Context context;
    protected TAdapter adapter;
    protected View view;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    View getView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(getResId(), parent, false);
        inflate();
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    public TAdapter getAdapter() {
        return adapter;
    }
}
