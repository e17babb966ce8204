package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the settings error layout included in the push settings screens (id errorLayout);
 * the error view is its root.
 */
public final class AmityLayoutSettingsErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AmityLayoutSettingsErrorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AmityLayoutSettingsErrorBinding bind(@NonNull View rootView) {
    return new AmityLayoutSettingsErrorBinding(rootView);
  }
}
