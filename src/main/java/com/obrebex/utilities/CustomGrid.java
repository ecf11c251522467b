/*
 * Feeds a grid its cells by pairing the two lists by position: each cell is a vertical column,
 * built anew on every call, holding an image read from the app's assets above the matching name.
 * The names and icons lists must line up index for index, since the count and the item come from
 * names alone.
 */
package com.obrebex.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Adapter of the menus' grids: each cell shows an icon of the assets above its name.
 *
 */
public class CustomGrid extends BaseAdapter {

	private Context context;
	private List<String> names;
	private List<String> icons;

	public CustomGrid(Context context, List<String> names, List<String> icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from names only, so icons needs at least as many entries, or getView
		// fails at the positions it lacks.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the name, which is what callers get back from the grid's getItemAtPosition.
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView icon = new ImageView(context);
		try {
			// Each icons entry is an asset path; if it cannot be opened, the error is only printed
			// and the cell still shows its name under an empty image.
			InputStream in = context.getAssets().open(icons.get(position));
			icon.setImageDrawable(Drawable.createFromStream(in, icons.get(position)));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		cell.addView(icon);

		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER_HORIZONTAL);
		name.setText(names.get(position));
		cell.addView(name);
		return cell;
	}
}
