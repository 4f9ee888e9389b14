/*
 * Cursor-backed list adapter that routes CursorAdapter's callbacks into subclass hooks. newView
 * hands row creation to createNewsConvertView with the cursor's current position. bindView records
 * the row, has parseData read the current cursor row, and passes the result to configValue.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import java.util.HashSet;

public abstract class AbsListViewCursorAdapter extends CursorAdapter {

    /**
     * Every row bound through bindView is added here, each view once.
     */
    private HashSet<View> mConvertViews = new HashSet<View>();

    protected abstract Object parseData(View convertView, Cursor cursor);

    public abstract View createNewsConvertView(final int position,
                                               final ViewGroup parent);

    public abstract void configValue(int position, Object data,
                                     View convertView);

    public AbsListViewCursorAdapter(Context context, Cursor c,
                                    boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public void bindView(View convertView, Context aContext,
                         Cursor aDataSource) {

        // A null row is skipped entirely and is neither recorded nor filled.
        if (convertView != null) {
            mConvertViews.add(convertView);
            Object dateObj = parseData(convertView, aDataSource);
            // When parseData returns null, configValue is not called, so the row keeps whatever it
            // showed before.
            if (dateObj != null) {
                configValue(aDataSource.getPosition(), dateObj, convertView);
            }
        }
    }

    @Override
    public View newView(Context aContext, Cursor aDataSource, ViewGroup parent) {
        return createNewsConvertView(aDataSource.getPosition(), parent);
    }

}
