/*
 * Adapts a list of NavItemDto objects to a spinner: the closed spinner shows the selected item's
 * name with an optional icon, and the open dropdown shows names only while recording whether the
 * user pressed on it. Items, icon and the image flag are set from outside, and only setItems
 * triggers a redraw.
 */
package gr.valdelor.sportsbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.models.NavItemDto;

import java.util.List;

class NavItemSpinnerAdapter extends BaseAdapter {
    /**
     * Null until setItems; getCount then reports 0.
     */
    List<NavItemDto> items;
    /**
     * Set true on a finger press in the dropdown and reset to false whenever a dropdown row is
     * built.
     */
    boolean dropDownTouched = false;
    /**
     * -1 means no fixed icon, so each item's icon comes from its own id.
     */
    int iconResId = -1;
    boolean showImages = true;
    Context context;


    NavItemSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public NavItemDto getItem(int position) {
        // Positions at or past the end, or a null list, return null instead of throwing.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0.
        return 0;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item, parent, false);
        } else {
            view = convertView;
        }

        TextView tv_navItem = view.findViewById(R.id.text1);
        tv_navItem.setText(items.get(position).getNavItemName());

        // Remember whether the user touched the dropdown
        dropDownTouched = false;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    dropDownTouched = true;
                }
                // Returning false leaves the event unconsumed, so the spinner still handles the
                // tap as a selection.
                return false;
            }
        });

        return view;
    }

    public void setItems(List<NavItemDto> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_image_text_item, parent, false);
        } else {
            view = convertView;
        }

        NavItemDto selectedNavItem = items.get(position);
        TextView tv_navItem = view.findViewById(R.id.text1);
        tv_navItem.setText(selectedNavItem.getNavItemName());

        ImageView iv_navItem = view.findViewById(R.id.iv_spinner_image);
        // A fixed iconResId wins over the item's id; with iconResId -1 a non-empty id is looked up
        // in SportIcons; otherwise, or when images are off, the image is hidden. Example:
        // iconResId -1 and a non-empty id show that sport's icon.
        if (showImages) {
            if (iconResId != -1) {
                iv_navItem.setVisibility(View.VISIBLE);
                iv_navItem.setImageResource(iconResId);
            } else if (selectedNavItem.getNavItemId() != null && !selectedNavItem.getNavItemId().equals("")) {
                int sportIconResId = SportIcons.getInstance().getSportIcon(selectedNavItem.getNavItemId());
                iv_navItem.setVisibility(View.VISIBLE);
                iv_navItem.setImageResource(sportIconResId);
            } else {
                iv_navItem.setVisibility(View.GONE);
            }
        } else {
            iv_navItem.setVisibility(View.GONE);
        }

        return view;
    }
}
