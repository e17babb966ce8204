package casino.fragments;

import com.jaltalin.navigation.StackedFragment;

import common.activities.BaseBettingActivity;
import common.dependencyinjection.ActivityComponent;
import common.helpers.AppUtils;

import kotlin.jvm.functions.Function0;

/**
 * Base for casino fragments. Holds the title and tab id that subclasses set, and logs when a
 * fragment becomes visible.
 */
public abstract class BaseCasinoFragment extends StackedFragment {
   String title;
   int tabId;
   private ActivityComponent dependencyComponent = null;
   private boolean resetSupported = false;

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

   /**
    * A fragment that supports reset (reselecting its tab while it is the root) hands its reset
    * handler here; the navigator runs it as the fragment's exit action when popping to the root.
    * The handler returns whether it handled the reset.
    */
   public void setResetSupported(boolean resetSupported) {
      this.resetSupported = resetSupported;
   }

   public void setResetHandler(Function0<Boolean> resetHandler) {
      setExitAction(() -> resetSupported && resetHandler.invoke());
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
