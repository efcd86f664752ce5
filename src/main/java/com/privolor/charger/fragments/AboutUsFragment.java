/*
 * Builds the about screen: it applies the app font to the labels, fills a four-row menu that
 * launches store, share and web intents, and writes the title, version and developer lines.
 * onCreateView does all the work and stores the activity and typeface in fields first, because the
 * inner adapter reads both when it draws each row.
 */
package com.privolor.charger.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolor.charger.R;
import com.privolor.charger.utils.Util;

import java.util.ArrayList;

public class AboutUsFragment extends Fragment {

	/**
	 * The adapter holds this same list and reads it in getView, so its order decides what each row
	 * click does.
	 */
	private ArrayList<GridData> m_rows1 = new ArrayList<GridData>();

	Activity activity;
	/**
	 * Loaded once per view creation and reused by the adapter for every row label.
	 */
	private Typeface tf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.about_us, container, false);

		activity = getActivity();
		tf = Util.getApplicationFont(activity);
		TextView titleTV = (TextView) rootView.findViewById(R.id.tvTitle);
		titleTV.setTypeface(tf);

		TextView versionTV = (TextView) rootView.findViewById(R.id.tvVersion);
		versionTV.setTypeface(tf);

		TextView developedByTV = (TextView) rootView
				.findViewById(R.id.tvDeveloper);
		developedByTV.setTypeface(tf);

		TextView txtInfoName = (TextView) rootView
				.findViewById(R.id.txtinfoname);

		txtInfoName.setTypeface(tf);

		txtInfoName.setText(getString(R.string.About_US));

		ListView lv1 = (ListView) rootView.findViewById(R.id.lvGroup1);

		// Row order is the contract with the click switch below: position 0 opens the store page,
		// 1 shares, 2 opens more apps, and 3 opens the website. A rebuilt view starts the list anew.
		m_rows1.clear();
		m_rows1.add(new GridData(getString(R.string.apppage_menu),
				R.drawable.ic_defaulticon));
		m_rows1.add(new GridData(getString(R.string.shareapp_menu),
				R.drawable.ic_defaulticon));
		m_rows1.add(new GridData(getString(R.string.moreapps_menu),
				R.drawable.more));
		m_rows1.add(new GridData("No website yet", R.drawable.web));

		lv1.setAdapter(new GridDataAdapter(activity, m_rows1));

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// Stays null for any position outside 0–3, and then no activity is started.
				Intent intent = null;

				switch (pos) {
				case 0:// Rate App
					Uri appuri = Uri.parse("https://play.google.com/store/apps/details?id="
							+ activity.getPackageName());
					intent = new Intent(Intent.ACTION_VIEW, appuri);
					break;
				case 1:// Share App
					// create the send intent
					Intent shareIntent = new Intent();
					// The share text is the same store link as row 0, sent as plain text; the
					// chooser wrapper makes the system ask for a target app every time instead of
					// using a default.
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"https://play.google.com/store/apps/details?id="
											+ activity.getPackageName());
					shareIntent.setType("text/plain");
					// displays the chooser dialog

					intent = Intent.createChooser(shareIntent,
							getString(R.string.context_menu_share_with));

					break;
				case 2:// More Apps
					Uri moreappuri = Uri
							.parse("https://play.google.com/store/apps/developer?id=ExampleDev");
					intent = new Intent(Intent.ACTION_VIEW, moreappuri);
					break;
				case 3:// Visit Website
					Uri websiteuri = Uri.parse("http://www.exampledev.example");
					intent = new Intent(Intent.ACTION_VIEW, websiteuri);
					break;
				}

				
				// Nothing checks request code 1; onActivityResult only passes the result on.
				if (intent != null)
					startActivityForResult(intent, 1);
			}
		});

		PackageManager manager = activity.getPackageManager();
		PackageInfo info;
		
		// If the package lookup fails, the stack trace is printed and the title and version views
		// keep the text the layout gave them.
		try {
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			titleTV.setText(getString(R.string.app_name));
			// Joins the localized version label and versionName with one space, so a label Version
			// and a name 2.1 give Version 2.1.
			versionTV.setText(String.format(
					"%s %s",
					getString(R.string.version),
					info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		

		developedByTV.setText(String.format(
				"%s %s",
				getString(R.string.developed_by),
				"exampledev.example"));
		
		
		
		return rootView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds a row label and the drawable resource id shown beside it.
	 */
	private class GridData {
		private String text;
		private int imageId;

		public GridData(String text, int imageId) {
			this.text = text;
			this.imageId = imageId;
		}

		public String getText() {
			return text;
		}

		public int getImageId() {
			return imageId;
		}
	}

	/**
	 * Inflates menu_row views and binds GridData into them, reading rows from its own reference to
	 * the list it also hands to ArrayAdapter.
	 */
	private class GridDataAdapter extends ArrayAdapter<GridData> {

		private ArrayList<GridData> items;

		public GridDataAdapter(Context context, ArrayList<GridData> rows1) {
			super(context, R.layout.menu_row, rows1);
			this.items = rows1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row view is reused as is; only when none is offered is a new one
			// inflated, without attaching it to the parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.menu_row, parent, false);
			}
			GridData data = items.get(position);
			// A null item skips binding, so a recycled view would keep the previous row's text and
			// icon.
			if (data != null) {
				TextView textLabel = (TextView) v.findViewById(R.id.toptext);
				textLabel.setTypeface(tf);
				// Font and the 16dp size are applied again on each bind, so recycled views match
				// new ones.
				textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
				ImageView image = (ImageView) v.findViewById(R.id.icon);

				textLabel.setText(data.getText());
				image.setImageResource(data.getImageId());
			}
			return v;
		}

	}
}
