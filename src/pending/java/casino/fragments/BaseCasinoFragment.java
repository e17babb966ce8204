package casino.fragments;

import com.jaltalin.navigation.StackedFragment;

import common.activities.BaseBettingActivity;
import common.dependencyinjection.ActivityComponent;
import common.helpers.AppUtils;

/**
 * Base for casino fragments. Holds the title and tab id that subclasses set, and logs when a
 * fragment becomes visible.
 */
public abstract class BaseCasinoFragment extends StackedFragment {
   String title;
   int tabId;
   private ActivityComponent dependencyComponent = null;

   /**
    * Uses the title when it is non-empty, otherwise the class's simple name. "Other" is used only
    * if that lookup throws.
    */
   private String resolveTag() {
      String tag;
      if (AppUtils.isNonEmptyString(this.title)) {
         tag = this.title;
      } else {
         try {
            tag = this.getClass().getSimpleName();
         } catch (Exception e) {
            tag = "Other";
         }
      }

      return tag;
   }

   /**
    * Cached after the first lookup. It stays null when the host is not a BaseBettingActivity.
    * requireActivity throws once the fragment is detached.
    */
   public ActivityComponent getDependencyComponent() {
      if (this.dependencyComponent == null && this.requireActivity() instanceof BaseBettingActivity) {
         BaseBettingActivity activity = (BaseBettingActivity) this.requireActivity();
         this.dependencyComponent = activity.getDependencyContainer();
      }

      return this.dependencyComponent;
   }

   public int getTabId() {
      return this.tabId;
   }

   public void setTabId(int tabId) {
      this.tabId = tabId;
   }

   /**
    * Logged only when shown from hidden. onStart covers fragments that start while already
    * visible.
    */
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
         AppUtils.logEvent("Life", this.resolveTag() + " is Becoming Visible");
      }

   }

   public void onStart() {
      super.onStart();
      if (!this.isHidden()) {
         AppUtils.logEvent("Life", this.resolveTag() + " is Becoming Visible");
      }

   }

   /**
    * Subclasses override this to allow child loading. The default is false.
    */
   public boolean allowsChildLoading() {
      return false;
   }
}
