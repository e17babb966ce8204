/*
 * Holds shared int arrays: four built from literals, and four that point at the R.styleable arrays
 * themselves rather than at copies.
 */
package gr.valdelor.sportsbook;

import com.kaizengaming.betano.R;

public final class StyleableAttrs {

  /**
   * final fixes only the reference, so a write to any element is seen by every reader.
   */
  public static final int[] attrGroupA = { 
    2130968727, 2130968728
  };

  public static final int[] attrGroupB = { 
    16842927, 2130969174, 2130969269
  };

  public static final int[] attrGroupC = { 
    16842931
  };

  public static final int[] attrGroupD = { 
    2130969390, 2130969391
  };

  // Read at run time by FlowLayout, FlowLayout.FlowLayoutParams, BoundedLinearLayout and StrokeTextView.
  public static final int[] flowLayoutAttrs = R.styleable.FlowLayoutAttrs;

  public static final int[] flowLayoutParamsAttrs = R.styleable.FlowLayoutParamsAttrs;

  public static final int[] boundedLayoutAttrs = R.styleable.BoundedLinearLayout;

  public static final int[] StrokeTextView = R.styleable.StrokeTextView;
}
