/*
 * Turns a list of string maps into rows for a list view. The row count comes from the list size,
 * and getView picks a header or item layout for each map, filling its title from the "titulo" key.
 * The inflater is fetched once in the constructor and reused for every row.
 */
package com.tortevan.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevan.huatulco.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListCategorias extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> thisData;
	private LayoutInflater inflater = null;

	public ListCategorias(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.thisData = data;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return thisData.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the map, so callers read thisData to get a row's
		// data.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		HashMap<String, String> element;
		// A position outside the list makes get throw IndexOutOfBoundsException; getCount keeps
		// the view's positions below the list size.
		element = thisData.get(position);
		// For example, {tipo=0, titulo=X} gets the header layout showing X, while {tipo=1,
		// titulo=Y} or a map with no tipo key gets the item layout showing Y over the
		// defaultgaleria drawable.
		if (element.containsKey("tipo")) {
			// tipo "0" es un encabezado del menu
			if (element.get("tipo").equals("0")) {
				vi = inflater.inflate(R.layout.list_row_menu_header, null);
				TextView titulo = (TextView) vi.findViewById(R.id.title);
				titulo.setText(element.get("titulo"));
			} else {
				vi = inflater.inflate(R.layout.list_row_menu, null);
				TextView titulo = (TextView) vi.findViewById(R.id.title);
				titulo.setText(element.get("titulo"));
				ImageView imv = (ImageView) vi.findViewById(R.id.img_row);
				imv.setBackgroundResource(R.drawable.defaultgaleria);
			}
		} else {
			vi = inflater.inflate(R.layout.list_row_menu, null);
			TextView titulo = (TextView) vi.findViewById(R.id.title);
			titulo.setText(element.get("titulo"));
			ImageView imv = (ImageView) vi.findViewById(R.id.img_row);
			imv.setBackgroundResource(R.drawable.defaultgaleria);
		}
		TextView title = (TextView) vi.findViewById(R.id.title);
		title.setText(element.get("titulo"));
		return vi;
	}

}
