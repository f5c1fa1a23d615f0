/*
 * Fills a PageModelListView with one row for each Various: its title, and its logo from an
 * AsynImageLoader given the app's cache directory. getView sets whatever bitmap load returns at
 * once and passes a callback for one that arrives later. The callback finds the row's ImageView in
 * the list by the logo URL the view is tagged with. A row reused for another test in the meantime
 * carries another tag, so it keeps its own logo.
 */
package name.wwd.various.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import name.wwd.various.base.R;
import name.wwd.various.base.entity.Various;
import name.wwd.various.base.task.AsynImageLoader;
import name.wwd.various.base.task.ImageLoader;
import name.wwd.various.base.widget.PageModelListView;

/**
 * Rows of the more-tests list: each test's title and logo. A logo that arrives later finds its
 * row's ImageView in the list by the URL it is tagged with, as rows are reused.
 */
public class VariousesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private PageModelListView listView;
	private ArrayList<Various> variouses;
	private AsynImageLoader imageLoader;

	public VariousesAdapter(Context context, PageModelListView listView, ArrayList<Various> variouses) {
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.variouses = variouses;
		this.imageLoader = new AsynImageLoader(context.getCacheDir());
	}

	@Override
	public int getCount() {
		return variouses.size();
	}

	@Override
	public Object getItem(int position) {
		return variouses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_rl_more_element, parent, false);
		}
		Various various = variouses.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(various.title);
		ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
		// The tag must be in place before load is called, because the callback has no other way to
		// reach this view.
		ivLogo.setTag(various.logo);
		ivLogo.setImageBitmap(imageLoader.load(various.logo, new ImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageurl) {
				ImageView tagged = (ImageView) listView.findViewWithTag(imageurl);
				// This is null when no row in the list now shows this URL, and the late bitmap is
				// then dropped.
				if (tagged != null) {
					tagged.setImageBitmap(bitmap);
				}
			}
		}));
		return convertView;
	}

}
