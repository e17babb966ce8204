package gr.valdelor.sportsbook;

/**
 * Each array's elements are in ascending order. Unlike the int fields in ViewIds, these arrays are
 * read at run time rather than copied into callers.
 */
public final class StyleableAttrs {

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
}
