/*
 * Binds drinks to list rows. Each row shows the name, bar, price and photo. For offers it also
 * shows a marker icon, a tint and the struck-through original price. The adapter keeps its own
 * reference to the list it reads. replaceData swaps that list for a new poll's list before
 * notifying the view, so getCount and getView read the same list. On every bind, the row whose
 * drink id equals MainActivity.lastCrash is highlighted while MainActivity.remainingTimes4Crash is
 * positive.
 */
package com.xa2013.cebolla;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.xa2013.cebolla.model.Coctel;

import java.util.ArrayList;
import java.util.List;

public class CoctelsArrayAdapter extends ArrayAdapter<Coctel> {
	private final Context context;
	private List<Coctel> values;
	private List<Coctel> oldValues = null;

	AQuery aq;

	public CoctelsArrayAdapter(Context context, ArrayList<Coctel> values) {
		super(context, R.layout.listitem_coctel, values);
		this.context = context;
		this.values = values;

		aq = new AQuery(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Coctel c = values.get(position);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults.
		View rowView = inflater.inflate(R.layout.listitem_coctel, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.text);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.iconCrash);
		imageView.setVisibility(c.isOferta() ? View.VISIBLE : View.GONE);

		textView.setText(c.getNombre());

		TextView barTextView = (TextView) rowView.findViewById(R.id.bar);
		barTextView.setText(c.getBar());

		TextView price = (TextView) rowView.findViewById(R.id.precio);
		price.setText(c.getPrecio() + " €");

		// The icon view's width at bind time is appended to the photo URL as "/w:<width>".
		aq.id(rowView.findViewById(R.id.icon)).image(
				c.getFoto() + "/w:" + rowView.findViewById(R.id.icon).getWidth()
				);

		if (c.isOferta()) {
			// 0x33FFFFFF is white at alpha 0x33 (51 of 255), a faint tint for offer rows.
			rowView.findViewById(R.id.list_container).setBackgroundColor(0x33FFFFFF);
			TextView precioAnt = (TextView) rowView.findViewById(R.id.precioAnt);
			precioAnt.setVisibility(View.VISIBLE);
			precioAnt.setText(c.getPrecioOriginal() + " €");
			precioAnt.setPaintFlags(precioAnt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			rowView.findViewById(R.id.list_container).setBackgroundColor(0xFFFFFF);
		}

		// This runs after the offer branch, so the crash highlight wins over the offer tint; 0xFFFFFF
		// above has zero alpha and is transparent.
		if (c.getId() == MainActivity.lastCrash && MainActivity.remainingTimes4Crash > 0)
			rowView.findViewById(R.id.list_container).setBackgroundColor(0x559933CC);

		return rowView;
	}

	/**
	 * The item count comes from the list that getView reads, which replaceData swaps.
	 */
	@Override
	public int getCount() {
		return values.size();
	}

	public void replaceData(ArrayList<Coctel> drinks) {
		oldValues = values;
		values = drinks;
		notifyDataSetChanged();
	}
}
