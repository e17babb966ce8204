/*
 * Binds the push-settings-details layout: a progress bar, a RecyclerView for new-post settings and
 * an included error layout held through its own binding class. Both inflate overloads funnel into
 * bind, which checks the children in order and throws naming the first missing id. A returned
 * instance therefore has every field set, and getRoot() gives back the ConstraintLayout root.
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

public final class AmityFragmentPushSettingsDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmityLayoutSettingsErrorBinding errorLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView rvNewPostSettings;

  private AmityFragmentPushSettingsDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmityLayoutSettingsErrorBinding errorLayout, @NonNull ProgressBar progressbar,
      @NonNull RecyclerView rvNewPostSettings) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.progressbar = progressbar;
    this.rvNewPostSettings = rvNewPostSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmityFragmentPushSettingsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not applied until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentPushSettingsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the returned view as this layout's root. If attach
    // were true, inflate would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.amity_fragment_push_settings_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmityFragmentPushSettingsDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.errorLayout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The included view is wrapped by the nested binding right after the null check, so that
      // nested bind runs before progressbar and the list are checked.
      AmityLayoutSettingsErrorBinding binding_errorLayout = AmityLayoutSettingsErrorBinding
          .bind(errorLayout);

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // Same id pattern as the lookups above. If only this list is missing, id stays at
      // R.id.rvNewPostSettings and the message names it.
      id = R.id.rvNewPostSettings;
      RecyclerView rvNewPostSettings = rootView.findViewById(id);
      if (rvNewPostSettings == null) {
        break missingId;
      }

      // All three children were found. The cast makes a ConstraintLayout top view a precondition
      // of this layout.
      return new AmityFragmentPushSettingsDetailsBinding((ConstraintLayout) rootView,
          binding_errorLayout, progressbar, rvNewPostSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
