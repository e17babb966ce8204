/*
 * FrameLayout that makes itself clickable when constructed and uses the theme's
 * selectableItemBackground drawable as its foreground, so touches show press feedback drawn over
 * its children.
 */
package common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClickableFrameLayout extends FrameLayout {

  public ClickableFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyRippleForeground();
  }

  private void applyRippleForeground() {
    setClickable(true);

    final int[] attrs = new int[] {android.R.attr.selectableItemBackground};
    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);

    // The drawable is read before recycle because a TypedArray must not be used after it is
    // returned for reuse.
    Drawable selectableItemBackgroundDrawable = typedArray.getDrawable(0);
    typedArray.recycle();
    setForeground(selectableItemBackgroundDrawable);
  }
}
