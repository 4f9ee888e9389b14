/*
 * Binds rows of a search-history cursor to list items that each show one saved keyword. Each row
 * is inflated once and its ItemHolder is cached in the view tag. parseData turns the cursor's
 * current row into a SearchKey, and configValue writes that object's SearchedKey into the holder's
 * text view. For filtering, runQueryOnBackgroundThread trims the typed constraint and queries
 * SearchKeySql for matching rows, and convertToString maps a chosen row back to its SearchedKey
 * text.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.sql.SearchKeySql;

/**
 * 搜索记录
 * 
 */
public class SearchKeysAdapter extends AbsListViewCursorAdapter {

	/**
	 * Created once in the constructor and reused for every row that is inflated.
	 */
	private LayoutInflater			mInflate	= null;

	public SearchKeysAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mInflate = LayoutInflater.from(context);
	}

	@Override
	public View createNewsConvertView(int position, ViewGroup parent) {
		View iLayout = mInflate.inflate(R.layout.listitem_search_key, null);
		ItemHolder iHolder = new ItemHolder();
		iHolder.SearchKey = (TextView) iLayout.findViewById(R.id.c_AssistItem);
		iLayout.setTag(iHolder);

		return iLayout;
	}

	@Override
	public void configValue(int position, Object aData, View convertView) {

		ItemHolder iHolder = (ItemHolder) convertView.getTag();
		iHolder.Data = (SearchKey) aData;
		iHolder.SearchKey.setText(iHolder.Data.SearchedKey);
	}

	@Override
	protected Object parseData(View aCurView, Cursor aDataSource) {
		SearchKey iData = null;
		// A null cursor, or one already past its last row, yields null instead of a SearchKey.
		if (null != aDataSource && !aDataSource.isAfterLast()) {
			iData = new SearchKey();
			// A cursor not yet positioned sits before the first row, so it is moved there first;
			// reading at that position would otherwise fail.
			if (aDataSource.isBeforeFirst()) {
				aDataSource.moveToFirst();
			}
			iData.SearchedKey = aDataSource.getString(aDataSource.getColumnIndex("SearchedKey"));
		}
		return iData;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint becomes an empty string, so the query always receives a non-null key.
		String iKey = "";
		if (constraint != null) {
			iKey = constraint.toString().trim();
		}

		SearchKeySql iSql = SearchKeySql.getInstance();
		return iSql.getSearchKeyCursor(iKey);
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		if (null == cursor) {
			return "";
		}

		// As in parseData, an unpositioned cursor is moved to its first row before the column is
		// read.
		if (cursor.isBeforeFirst()) {
			cursor.moveToFirst();
		}
		return cursor.getString(cursor.getColumnIndex("SearchedKey"));
	}

	public class ItemHolder {
		public TextView	SearchKey;
		public SearchKey	Data;
	}
}
