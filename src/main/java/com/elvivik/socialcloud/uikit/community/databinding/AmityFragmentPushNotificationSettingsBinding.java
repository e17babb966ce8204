/*
 * Binds the push-notification-settings layout: a progress bar, the settings RecyclerView and an
 * included error layout that is wrapped in its own binding type. inflate builds the layout and
 * calls bind. bind finds each child in a fixed order and throws with the resource name of the
 * first missing one. Callers reach the three parts through public final fields, and the
 * ConstraintLayout root through getRoot().
 */
package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvivik.socialcloud.uikit.community.R;

public final class AmityFragmentPushNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a nested binding rather than a plain view. Its root is found by the errorLayout id
   * and then handed to that binding's bind.
   */
  @NonNull
  public final AmityLayoutSettingsErrorBinding errorLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView rvNotificationSettings;

  private AmityFragmentPushNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmityLayoutSettingsErrorBinding errorLayout, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView rvNotificationSettings) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.progressbar = progressbar;
    this.rvNotificationSettings = rvNotificationSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmityFragmentPushNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentPushNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to addView below so that bind
    // always sees this layout's root.
    View root = inflater.inflate(R.layout.amity_fragment_push_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmityFragmentPushNotificationSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.errorLayout;
      // Looked up as a plain View because only its presence is checked here. Its typed children
      // belong to the nested binding.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before progressbar is looked up.
      // Whatever that bind does with the included view happens before the remaining checks in this
      // block.
      AmityLayoutSettingsErrorBinding binding_errorLayout = AmityLayoutSettingsErrorBinding
          .bind(errorLayout);

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rvNotificationSettings;
      RecyclerView rvNotificationSettings = rootView.findViewById(id);
      if (rvNotificationSettings == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a ConstraintLayout for this
      // cast to pass.
      return new AmityFragmentPushNotificationSettingsBinding((ConstraintLayout) rootView,
          binding_errorLayout, progressbar, rvNotificationSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
