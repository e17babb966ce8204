/*
 * FrameLayout that flips its selected state on each click, shows the theme's
 * selectableItemBackground as its foreground, and reports each new state to an optional listener.
 */
package common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SelectableFrameLayout extends FrameLayout {

  /**
   * Only one listener is held; setting a new one replaces the old, and null stops notifications.
   */
  OnSelectedStateChangedListener selectedListener;

  public SelectableFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupClickListener();
  }

  private void setupClickListener() {
    setClickable(true);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleSelected();
      }
    });

    final int[] attrs = new int[] {android.R.attr.selectableItemBackground};
    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);

    Drawable selectableItemBackgroundDrawable = typedArray.getDrawable(0);
    typedArray.recycle();
    setForeground(selectableItemBackgroundDrawable);
  }

  public void toggleSelected() {
    // setSelected runs before the listener is called, so isSelected already returns the new value.
    // A direct toggleSelected call notifies the listener just as a tap does.
    setSelected(!isSelected());
    if(selectedListener != null) {
      selectedListener.onSelectedChanged(isSelected());
    }
  }

  public interface OnSelectedStateChangedListener {
    void onSelectedChanged(boolean isSelected);
  }

  public void setOnSelectedStateChanged(OnSelectedStateChangedListener listener) {
    selectedListener = listener;
  }
}
