/*
 * Arranges children left to right and wraps to a new row when the next child, margins included,
 * would pass the padding-reduced width. onMeasure measures every child and sums row heights to
 * size the container. onLayout rebuilds three parallel per-row lists on each pass with the same
 * wrap rule. It then places children using the container gravity, applied as a per-row horizontal
 * offset and one vertical shift for the whole block, plus each child's own vertical gravity inside
 * its row. Children must carry FlowLayoutParams, and setGravity fills in whichever axis a new
 * gravity leaves unset.
 */
package common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import gr.valdelor.sportsbook.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * A Layout where the children of this layout flow horizontally. If the children are too long
 * for one line, they are placed on another line, below the prior line.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

  /**
   * Starts as top-start; below API 14 the horizontal part falls back to LEFT.
   */
  private int gravity = Gravity.TOP | (supportsRelativeGravity()
      ? Gravity.START
      : Gravity.LEFT);
  /**
   * Parallel lists indexed by row: the views, the tallest margin-inclusive child height, and the x
   * where the row starts. They are cleared and refilled in every onLayout and read only there.
   */
  private final List<List<View>> lines = new ArrayList<>();
  private final List<Integer> lineHeights = new ArrayList<>();
  private final List<Integer> lineStartOffsets = new ArrayList<>();

  public FlowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.flowLayoutAttrs, defStyle, 0);
    try {
      // Index 0 of flowLayoutAttrs is read as an int; the -1 default, and any value of 0 or below,
      // skips setGravity so the top-start default stays.
      int gravityAttr = a.getInt(0, -1);
      if (gravityAttr > 0) setGravity(gravityAttr);
    } finally {
      a.recycle();
    }
  }

  public static class FlowLayoutParams extends MarginLayoutParams {

    /**
     * -1 means no child gravity; onLayout only acts on values that contain vertical bits.
     */
    public int gravity = -1;

    public FlowLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);

      final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.flowLayoutParamsAttrs);
      try {
        gravity = a.getInt(0, -1);
      } finally {
        a.recycle();
      }
    }

    public FlowLayoutParams(int width, int height) {
      super(width, height);
    }

    public FlowLayoutParams(LayoutParams params) {
      super(params);
    }
  }


  @Override
  protected FlowLayoutParams generateDefaultLayoutParams() {
    // Both dimensions default to MATCH_PARENT, so such children are later re-measured to fill
    // their row height.
    return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new FlowLayoutParams(getContext(), attrs);
  }

  @Override
  protected FlowLayoutParams generateLayoutParams(LayoutParams p) {
    return new FlowLayoutParams(p);
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    // Returning false for other param types makes ViewGroup convert them through
    // generateLayoutParams(LayoutParams), which keeps the FlowLayoutParams casts in onMeasure and
    // onLayout valid.
    return super.checkLayoutParams(p) && (p instanceof FlowLayoutParams);
  }

  public int getGravity() {
    return gravity;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // layout the lines
    lines.clear();
    lineHeights.clear();
    lineStartOffsets.clear();

    // View width inset by horizontal padding.
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight();

    int paddingTop = getPaddingTop();

    int lineWidth = 0;
    int lineHeight = 0;

    float horizontalGravityFactor;
    // Fraction of a row's free width placed before it: 0 left, 1 right, 0.5 centered. The mask
    // drops the relative bit, so START and END fall into the LEFT and RIGHT cases.
    switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.LEFT:
      default:
        horizontalGravityFactor = 0;
        break;

      case Gravity.RIGHT:
        horizontalGravityFactor = 1;
        break;

      case Gravity.CENTER_HORIZONTAL:
        horizontalGravityFactor = .5f;
        break;
    }

    List<View> lineViews = new ArrayList<>();

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;

      FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

      int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

      // Example: width 300, row already 250 wide, child 80 gives 330 > 300, so the current row is
      // closed and the child opens the next one.
      boolean endOfRow = lineWidth + childWidth > width;

      if (endOfRow) {
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        // Example: width 300, row width 250 and centered gravity give (int)(0.5 * 50) = 25, plus
        // the left padding.
        lineStartOffsets.add(
            (int) (horizontalGravityFactor * (width - lineWidth)) + getPaddingLeft());
        // Here paddingTop tracks the bottom of the stacked rows and is used only to work out
        // vertical gravity.
        paddingTop += lineHeight;

        lineViews = new ArrayList<>();
        lineWidth = 0;
        lineHeight = 0;
      }

      lineWidth += childWidth;
      lineHeight = Math.max(lineHeight, childHeight);

      lineViews.add(child);
    }

    // Closes the final row after the loop. With no visible children this still adds one empty row
    // of height 0.
    lineHeights.add(lineHeight);
    lines.add(lineViews);
    lineStartOffsets.add((int) (horizontalGravityFactor * (width - lineWidth)) + getPaddingLeft());


    paddingTop += lineHeight;

    float verticalGravityFactor;

    switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.TOP:
      default:
        verticalGravityFactor = 0;
        break;

      case Gravity.BOTTOM:
        // Here the factor is a pixel shift, not a fraction: the free height below the content,
        // above the bottom padding. Example: height 500, content ending at 320, no bottom padding gives 180.
        verticalGravityFactor = height - paddingTop - getPaddingBottom();
        break;

      case Gravity.CENTER_VERTICAL:
        // Half of the height left below the content; e.g. height 500 with content ending at 320
        // gives 90.
        verticalGravityFactor = (height - paddingTop) / 2;
        break;
    }

    int linesSize = lines.size();
    // Rows stack from the top padding; the vertical gravity shift is added to every child's top
    // and bottom.
    int lineY = getPaddingTop();
    for (int i = 0; i < linesSize; i++) {
      int lineHeightValue = lineHeights.get(i);
      List<View> list = lines.get(i);
      int lineX = lineStartOffsets.get(i);

      int listSize = list.size();
      for (int j = 0; j < listSize; j++) {
        View child = list.get(j);
        if (child.getVisibility() == GONE) continue;

        FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
        // MATCH_PARENT-height children are re-measured to exactly the row height minus their
        // vertical margins; the width spec follows the same three cases as onMeasure.
        if (lp.height == LayoutParams.MATCH_PARENT) {
          int childWidthSpec;
          if (lp.width == LayoutParams.MATCH_PARENT) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
          } else if (lp.width < 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
          } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
          }
          int childHeightSpec = MeasureSpec.makeMeasureSpec(lineHeightValue - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
          child.measure(childWidthSpec, childHeightSpec);
        }

        int width1 = child.getMeasuredWidth();
        int height1 = child.getMeasuredHeight();
        int verticalChildGravity = 0;

        // The switch compares the whole value, so combined values such as BOTTOM|LEFT fall to the
        // default and stay at the top of the row. Example: row 60, child 40, no margins gives 20
        // for BOTTOM and 10 for CENTER_VERTICAL.
        if (Gravity.isVertical(lp.gravity)) {
          switch (lp.gravity) {
            default:
              break;

            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:
              verticalChildGravity = (lineHeightValue - height1 - lp.topMargin - lp.bottomMargin) / 2;
              break;

            case Gravity.BOTTOM:
              verticalChildGravity = lineHeightValue - height1 - lp.topMargin - lp.bottomMargin;
              break;
          }
        }
        child.layout(lineX + lp.leftMargin, lineY + lp.topMargin + verticalChildGravity + (int)verticalGravityFactor, lineX + width1 + lp.leftMargin, lineY + height1 + lp.topMargin + verticalChildGravity + (int)verticalGravityFactor);
        // Advances past the child's measured width plus both horizontal margins, matching how row
        // widths were summed.
        lineX += width1 + lp.leftMargin + lp.rightMargin;
      }
      lineY += lineHeightValue;
    }

  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The size set by super is provisional; setMeasuredDimension at the end replaces it.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The width that we can use to fill, inset by padding.
    int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int width = 0;
    int height = getPaddingTop() + getPaddingBottom();
    // The current line's width and height.
    int lineWidth = 0;
    int lineHeight = 0;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      boolean lastChild = i == childCount - 1;
      // GONE children take no space, but when the last child is GONE the open row must still be
      // closed into width and height.
      if (child.getVisibility() == GONE) {
        if (lastChild) {
          width = Math.max(width, lineWidth);
          height += lineHeight;
        }
        continue;
      }
      // This measurement is superseded: the child is measured again below against the specs built
      // here, and only that later result is used.
      measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);
      FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
      // Re-measure the child against the available width and height.
      int childWidthMeasureSpec;
      int childWidth;
      int childHeightMeasureSpec;
      int childHeight;
      // Width: MATCH_PARENT takes exactly the available width minus margins, WRAP_CONTENT
      // (negative) gets at most the available width, and a fixed size is used exactly.
      if (lp.width == LayoutParams.MATCH_PARENT) {
        childWidth = widthSize - (lp.leftMargin + lp.rightMargin);
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
      } else if (lp.width < 0) {
        childWidth = widthSize;
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
      } else {
        childWidth = lp.width;
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
      }

      // Height: a fixed size is exact; otherwise the child is unconstrained when the parent is, or
      // limited to the parent's height.
      if (lp.height >= 0) {
        childHeight = lp.height;
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
      } else if (heightMode == MeasureSpec.UNSPECIFIED) {
        childHeight = 0;
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.UNSPECIFIED);
      } else {
        childHeight = heightSize;
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
      }

      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      int childW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int newLineWidth = lineWidth + childW;

      // Same break rule as onLayout, compared against the padding-reduced width.
      boolean newLine = newLineWidth > widthSize;

      if (newLine) {
              /*
               * If a new line was started, the total height needs to be incremented by
               * the previous lineHeight. Also, since the current child is part of this new
               * line, the lineHeight needs to include this child.
               */
        width = Math.max(width, lineWidth);
        height += lineHeight;
        lineWidth = childW;
        lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      } else {
              /*
               * The child fits on the current line, so the line grows to include it.
               */
        lineWidth = newLineWidth;
        lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
      }

      if (lastChild) {
              /*
               * We are at the last child, so increment the total width/height if necessary.
               */
        width = Math.max(width, lineWidth);
        height += lineHeight;
      }
    }

    // Horizontal padding is added back here because widthSize excluded it; height already began
    // with the vertical padding.
    width += getPaddingLeft() + getPaddingRight();

    // In EXACTLY mode the given size wins; in any other mode the computed content size is used.
    setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
        heightMode == MeasureSpec.EXACTLY ? heightSize : height);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void setGravity(int gravity) {
    // Only a different value changes anything. A missing horizontal part becomes START (LEFT
    // before API 14) and a missing vertical part becomes TOP; e.g. BOTTOM is stored as
    // BOTTOM|START, followed by a relayout.
    if (this.gravity != gravity) {
      if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        gravity |= supportsRelativeGravity()
            ? Gravity.START
            : Gravity.LEFT;
      }

      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        gravity |= Gravity.TOP;
      }

      this.gravity = gravity;
      requestLayout();
    }
  }

  /**
   * API 14 is where START and END gravity are available.
   */
  private static boolean supportsRelativeGravity() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }
}
