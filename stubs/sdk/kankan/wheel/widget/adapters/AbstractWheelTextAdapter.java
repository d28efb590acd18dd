package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small replacement for the kankan wheel widget's text adapter: each wheel row is a layout (or,
 * with NO_RESOURCE, a TextView built here) whose text view shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {

	/** No row layout / no text view id: the row itself is a TextView built in code. */
	public static final int NO_RESOURCE = 0;

	private static final int TEXT_SIZE_SP = 17;
	private static final int TEXT_COLOR = 0xFF333333;
	private static final int PADDING_DP = 10;

	private Context context;
	private LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;

	/**
	 * @param itemResource the row layout, or NO_RESOURCE for a plain TextView row
	 * @param itemTextResource the id of the TextView inside the row, or NO_RESOURCE when the row
	 *            itself is the TextView
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/** Sets the id of the TextView inside the row layout that receives the item text. */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Number of items on the wheel. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	public abstract CharSequence getItemText(int index);

	/**
	 * Returns the row for the item at index, reusing cachedView (a row this adapter made before)
	 * when given; null when index is outside the items.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView != null ? cachedView : newItemView(parent);
		TextView textView = findTextView(view);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource != NO_RESOURCE) {
			return inflater.inflate(itemResource, parent, false);
		}
		TextView text = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (PADDING_DP * density + 0.5f);
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		text.setTextColor(TEXT_COLOR);
		text.setBackgroundColor(Color.TRANSPARENT);
		return text;
	}

	private TextView findTextView(View row) {
		if (itemTextResource == NO_RESOURCE) {
			return row instanceof TextView ? (TextView) row : null;
		}
		View view = row.findViewById(itemTextResource);
		return view instanceof TextView ? (TextView) view : null;
	}
}
