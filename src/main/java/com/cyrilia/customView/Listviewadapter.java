/*
 * Shows a list of Nodo as riga_nodo rows with the title and, when icone is set, the icon loaded
 * from its URL by the shared ImageLoader; otherwise the icon view is hidden.
 */
package com.cyrilia.customView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.appidays.metoo.R;
import com.cyrilia.appidays.metoo.pojo.Nodo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Lista di nodi con icona (caricata da Universal Image Loader) e titolo.
 */
public class Listviewadapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<Nodo> nodi;
	private final boolean icone;

	public Listviewadapter(Activity activity, ArrayList<Nodo> nodi) {
		this(activity, nodi, true);
	}

	/**
	 * Protected so subclasses can turn icons off; the public constructor always turns them on.
	 */
	protected Listviewadapter(Activity activity, ArrayList<Nodo> nodi, boolean icone) {
		this.activity = activity;
		this.nodi = nodi;
		this.icone = icone;
	}

	@Override
	public int getCount() {
		return nodi.size();
	}

	@Override
	public Object getItem(int position) {
		return nodi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the icon flag is fixed for each adapter, so a
		// recycled row never needs its visibility restored.
		View riga = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.riga_nodo, parent, false);
		Nodo nodo = nodi.get(position);
		((TextView) riga.findViewById(R.id.titolo)).setText(nodo.getTitolo());
		ImageView icona = (ImageView) riga.findViewById(R.id.icona);
		if (icone)
			ImageLoader.getInstance().displayImage(nodo.getIcona(), icona);
		else
			icona.setVisibility(View.GONE);
		return riga;
	}
}
