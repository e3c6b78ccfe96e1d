package com.selvinor.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row a text; each row is a LinearLayout whose first child is the TextView, as the history
 * screens read it back on click.
 */
public class ItemAdapter extends BaseAdapter {
	private final Context context;
	private final String[] items;

	public ItemAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused and a new row is built on every call, so passing null for it
		// works.
		LinearLayout row = new LinearLayout(context);
		// Padding is in pixels, not dp.
		row.setPadding(10, 10, 10, 10);
		TextView tv = new TextView(context);
		tv.setText(items[position]);
		tv.setTextSize(20);
		row.addView(tv);
		return row;
	}
}
