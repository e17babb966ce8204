/*
 * setHelper writes the ParamsCallback into the fragment's analyticsEngine field and does nothing
 * more.
 */
package casino.fragments;

import common.helpers.ParamsCallback;

public final class FiltersFragmentInjector {
   public static void setHelper(FiltersFragment fragment, ParamsCallback analyticsEngine) {
      fragment.analyticsEngine = analyticsEngine;
   }
}
