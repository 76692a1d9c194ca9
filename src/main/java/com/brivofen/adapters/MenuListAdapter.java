package com.brivofen.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.entities.MenuItem;
import com.brivofen.entities.MenuItemsCollector;
import com.brivofen.fantasyguru.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One navigation menu row per id: the MenuItem's icon (an asset file) and name, and a "new"
 * badge while updated[position] is true. updated is the caller's array, not a copy, so its
 * changes show at the next notifyDataSetChanged.
 */
public class MenuListAdapter extends BaseAdapter {
	String tag = "MenuListAdapter";
	private Context context;
	private String[] ids;
	private int layout;
	private boolean[] updated;

	public MenuListAdapter(Context context, String[] ids, int layout, boolean[] updated) {
		this.context = context;
		this.ids = ids;
		this.layout = layout;
		this.updated = updated;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return MenuItemsCollector.GetbyId(Integer.parseInt(ids[position]));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.menu_icon);
		TextView title = (TextView) convertView.findViewById(R.id.menu_title);
		View badge = convertView.findViewById(R.id.menu_badge);

		MenuItem item = (MenuItem) getItem(position);
		title.setText(item.Name);
		try {
			InputStream in = context.getAssets().open(item.IconFile);
			icon.setImageDrawable(Drawable.createFromStream(in, item.IconFile));
			in.close();
		} catch (IOException e) {
			// a missing icon file leaves the row without an icon
			Log.e(tag, "no menu icon " + item.IconFile, e);
			icon.setImageDrawable(null);
		}
		badge.setVisibility(updated[position] ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
