/*
 * Lists agent contacts from IntermediaryBookEntity, showing the branch name, phone, name and
 * avatar. Tapping the house icon opens PropertiesActivity with the entry's id. Tapping the phone
 * icon opens a confirm dialog, and its OK button places the call through the static
 * IntermediaryBookActivity.mactivity. Rows are recycled through a tagged ViewHolder, while the
 * click listeners are set again on every bind.
 */
package com.obveria.housealliance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.housealliance.R;
import com.obveria.housealliance.activity.IntermediaryBookActivity;
import com.obveria.housealliance.activity.PropertiesActivity;
import com.obveria.housealliance.entity.IntermediaryBookEntity;

import java.util.List;

public class IntermediaryBookAdapter extends BaseAdapter {
	private Context context;
	private List<IntermediaryBookEntity> list;
	private LayoutInflater inf;

	public IntermediaryBookAdapter(Context context,
								   List<IntermediaryBookEntity> list) {
		this.context = context;
		this.list = list;
		this.inf = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {

		return this.list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so entries must be read
	 * from list, as getView does.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_intermediary_book, null);
			viewHolder = new ViewHolder();
			viewHolder.intermediary_fname = (TextView) convertView.findViewById(R.id.intermediary_fname);
			viewHolder.intermediary_name = (TextView) convertView.findViewById(R.id.intermediary_name);
			viewHolder.intermediary_house = (ImageView) convertView.findViewById(R.id.intermediary_house);
			viewHolder.intermediary_tel = (TextView) convertView.findViewById(R.id.intermediary_tel);
			viewHolder.intermediary_tel_img = (ImageView) convertView.findViewById(R.id.intermediary_tel_img);
			viewHolder.intermediary_name_img=(ImageView) convertView.findViewById(R.id.intermediary_name_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// These setters and listeners run for new and recycled rows alike, so a reused row never
		// keeps the previous position's text or click targets.
		viewHolder.intermediary_fname.setText(list.get(position).getYz_pname());
		viewHolder.intermediary_tel.setText(list.get(position).getYz_tel());
		viewHolder.intermediary_name.setText(list.get(position).getYz_name());
		// getUser_pic is passed to ImageLoader without a scheme being added, so it must already be
		// a complete URI.
		ImageLoader.getInstance().displayImage(list.get(position).getUser_pic(), viewHolder.intermediary_name_img);
		// The listener captures the final position, so the "id" extra is the id of the entity
		// bound to this row.
		viewHolder.intermediary_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(context, PropertiesActivity.class);
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		viewHolder.intermediary_tel_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show is called before getWindow().setContentView, and the custom layout then
				// fills the dialog. Touching outside does not close it; only the two buttons do.
				final Dialog dlg = new Dialog(context);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.setCanceledOnTouchOutside(false);
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.aciticity_tel_dialog);
				Button btnOK = (Button) window.findViewById(R.id.queding);
				TextView textView =(TextView) window.findViewById(R.id.tel);
				textView.setText(list.get(position).getYz_tel());
				btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For a phone value of 12345 the URI is tel:12345. ACTION_CALL dials
						// directly instead of opening the dialer, and it needs the CALL_PHONE
						// permission. The intent is started from
						// IntermediaryBookActivity.mactivity, which must be set, and not from
						// context.
						Uri uri = Uri.parse("tel:" + list.get(position).getYz_tel());
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						IntermediaryBookActivity.mactivity.startActivity(it);
						dlg.cancel();
					}
				});
				Button btnCancel = (Button) window.findViewById(R.id.quxiao);
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView intermediary_fname, intermediary_name,intermediary_tel;
		public ImageView intermediary_house, intermediary_tel_img,intermediary_name_img;
	}
}
