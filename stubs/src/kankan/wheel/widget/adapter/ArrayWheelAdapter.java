/*
 * Small stand-in for the Android-wheel library's ArrayWheelAdapter (kankan.wheel), which no
 * package registry serves. It makes one row view per array item from an item layout, with the
 * item's text in the TextView of that layout named by the item text resource.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** Layout of one row. */
	public void setItemResource(int itemResourceId) {
		this.itemResource = itemResourceId;
	}

	/** Id of the TextView in the row layout that shows the item. */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResource = itemTextResourceId;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResource);
		text.setText(String.valueOf(items[index]));
		return view;
	}
}
