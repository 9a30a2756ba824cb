// Stand-in for the spinner-wheel library's AbstractWheelTextAdapter: makes each wheel item from an item layout (or a
// plain TextView) and puts getItemText in its text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	/** No layout / no text view id: the item is a plain TextView. */
	public static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/** Text size in sp; 0 keeps the item layout's. */
	private int textSize;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResourceId == NO_RESOURCE) {
				TextView plain = new TextView(context);
				plain.setGravity(Gravity.CENTER);
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				plain.setPadding(pad, pad, pad, pad);
				view = plain;
			} else {
				view = inflater.inflate(itemResourceId, parent, false);
			}
		}
		TextView text;
		if (itemTextResourceId == NO_RESOURCE) {
			text = view instanceof TextView ? (TextView) view : null;
		} else {
			text = (TextView) view.findViewById(itemTextResourceId);
		}
		if (text != null) {
			text.setText(getItemText(index));
			if (textSize > 0) {
				text.setTextSize(textSize);
			}
		}
		return view;
	}
}
