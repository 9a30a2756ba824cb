/*
 * Lists the user's own posted listings, and each row shows the title, type and time, with delete
 * and modify buttons. getView recycles rows through a ViewHolder tag and attaches new click
 * listeners on every bind, each capturing that row's position. Delete opens a confirmation dialog,
 * then asks AppAction to delete the listing on the server, and it removes the item from the shared
 * list only when the handler reports success. Modify picks one of two edit activities by cat_class
 * and starts it through the static MySendActivity.mactivity, passing the listing id as "sid".
 */
package com.obveria.housealliance.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.housealliance.R;
import com.obveria.housealliance.action.AppAction;
import com.obveria.housealliance.activity.ModifyCSendActivity;
import com.obveria.housealliance.activity.ModifyESendActivity;
import com.obveria.housealliance.activity.MySendActivity;
import com.obveria.housealliance.app.HouseAllianceApplication;
import com.obveria.housealliance.entity.MySendEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.List;

/**
 * Works directly on the caller's list, so a removal in the delete callback also changes the list
 * the caller holds.
 */
public class MySendAdapter extends BaseAdapter {
	private Context context;
	private List<MySendEntity> list;
	private LayoutInflater inf;
	private MySendAdapter adapter;

	public MySendAdapter(Context context, List<MySendEntity> list) {
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The row count follows the list, so a deleted item drops out once notifyDataSetChanged
		// runs.
		return list.size();
	}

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
		ViewHolder viewHolder = null;
		// Inflation and view lookup run only for a new row; a recycled row returns its holder from
		// the tag.
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_my_send, null);
			viewHolder = new ViewHolder();
			viewHolder.myc_send_name = (TextView) convertView
					.findViewById(R.id.myc_send_name);
			viewHolder.my_send_ise = (TextView) convertView
					.findViewById(R.id.my_send_ise);
			viewHolder.my_send_time = (TextView) convertView
					.findViewById(R.id.my_send_time);
			viewHolder.item_my_send_delete = (Button) convertView
					.findViewById(R.id.item_my_send_delete);
			viewHolder.item_my_send_modify = (Button) convertView
					.findViewById(R.id.item_my_send_modify);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.myc_send_name.setText(list.get(position).getCat_title());
		// "1" labels a rental and "2" a second-hand sale. For any other value no text is set, so a
		// recycled row keeps the label it showed before.
		if (list.get(position).getCat_class().equals("1")) {
			viewHolder.my_send_ise.setText("出租房");
		} else if (list.get(position).getCat_class().equals("2")) {
			viewHolder.my_send_ise.setText("二手房");
		}
		viewHolder.my_send_time.setText(list.get(position).getCat_time());
		// Listeners are replaced on every bind, so a recycled row's buttons act on its current
		// position and not on the one it held earlier.
		viewHolder.item_my_send_delete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ask for confirmation before deleting on the server
						AlertDialog.Builder alert = new AlertDialog.Builder(
								context);
						// The cancel button has no listener, so it only closes the dialog.
						alert.setTitle("提示")
								.setMessage("是否删除房源")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The delete request sends the listing id and the
												// stored user id. The local list changes only in the
												// success callback, so a row stays put unless the
												// server answers; that row is removed, wherever it
												// now stands.
												final MySendEntity item = list.get(position);
												AppAction.getInstance().getYzYhomeDel(context,
														item.getId(),
														HouseAllianceApplication.UserPF.readUserId(),
														new HttpResponseHandler() {
															@Override
															public void onResponeseSucess(int code,
																	BaseJsonEntity baseJson) {
																ToastUtil.Show(context, baseJson.getMessage());
																list.remove(item);
																// Redraws the list so that getCount and the
																// remaining positions reflect the removal.
																notifyDataSetChanged();
															}
														});
											}

										})
								.setNegativeButton("取消", null);
						alert.create().show();
					}
				});
		viewHolder.item_my_send_modify
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// cat_class "1" opens the rental edit screen and any other value opens the
						// sale edit screen; both receive the listing id under "sid".
						if (list.get(position).getCat_class().equals("1")) {
							intent.setClass(context, ModifyCSendActivity.class);
							intent.putExtra("sid", list.get(position).getId());
						} else {
							intent.setClass(context, ModifyESendActivity.class);
							intent.putExtra("sid", list.get(position).getId());
						}
						// The intent is started from the activity instance held in the static
						// field rather than from the adapter's context.
						MySendActivity.mactivity.startActivity(intent);
					}
				});
		return convertView;
	}

	/**
	 * Holds the row's child views so that rebinding skips findViewById.
	 */
	private class ViewHolder {
		public TextView my_send_time;
		public Button item_my_send_modify;
		public TextView my_send_ise;
		public TextView myc_send_name;
		public Button item_my_send_delete;
	}
}
