/*
 * Binds each message to a row showing its title and time, reusing recycled rows through a
 * ViewHolder kept in the view's tag. The adapter reads the same list it was given, so the caller
 * changes that list and calls notifyDataSetChanged to show the change.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.housealliance.R;
import com.obveria.housealliance.entity.MessageEntity;

import java.util.List;

/**
 * 消息列表的行：标题和时间
 */
public class MessageAdapter extends ArrayAdapter<MessageEntity> {
	private Context context;
	private List<MessageEntity> list;

	/**
	 * 与MessageActivity共用同一个列表，notifyDataSetChanged后即显示其中的变化
	 */
	public MessageAdapter(Context context, List<MessageEntity> objects) {
		// Resource id 0 is passed because getView inflates item_message itself and never uses
		// ArrayAdapter's own view creation.
		super(context, 0, objects);
		this.context = context;
		this.list = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
			holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			// The holder stored in the tag lets a recycled row skip the two findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.message_title.setText(list.get(position).getTitle());
		holder.message_time.setText(list.get(position).getTime());
		return convertView;
	}

	private class ViewHolder {
		private TextView message_title;
		private TextView message_time;
	}
}
