/*
 * Array adapter that draws the row at the selected position in bold with the primary tint colour,
 * and draws all other rows in normal weight with the dark text colour. The selected position is
 * fixed at construction and can only be read afterwards. Row views come from ArrayAdapter, so the
 * layout passed in must contain a TextView with the id text1.
 */
package common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;

import java.util.List;

public class SelectableArrayAdapter<T> extends ArrayAdapter<T>
{
	private int selectedPosition;

	public SelectableArrayAdapter(Context context, int resFieldId, List<T> objects, int currentSelectedPosition)
	{
		super(context, resFieldId, objects);
		this.selectedPosition = currentSelectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.text1);

		if (position == selectedPosition)
		{
			textView.setTextColor(AppUtils.getColor(R.color.primaryTintColor));
			textView.setTypeface(null, Typeface.BOLD);
		}
		else
		{
			// Both branches set colour and typeface on every call, because ArrayAdapter may hand
			// back a recycled view that was styled for another position. Only unselected rows also
			// clear compound drawables and their padding.
			textView.setTextColor(AppUtils.getColor(R.color.darkTextColor));
			textView.setTypeface(null, Typeface.NORMAL);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			textView.setCompoundDrawablePadding(0);
		}

		return view;
	}
}
