/*
 * Binds the recommended-community layout, holding its community list and the title text above it
 * in final fields. inflate builds the layout and hands its root to bind, or a caller can call bind
 * on an existing view. bind finds the list first, then the title, and throws with the resource
 * name of whichever one is missing first.
 */
package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvivik.socialcloud.uikit.community.R;

public final class AmityFragmentRecommendedCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRecommCommunity;

  @NonNull
  public final TextView tvRecommended;

  private AmityFragmentRecommendedCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvRecommCommunity, @NonNull TextView tvRecommended) {
    this.rootView = rootView;
    this.rvRecommCommunity = rvRecommCommunity;
    this.tvRecommended = tvRecommended;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmityFragmentRecommendedCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the root is left detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentRecommendedCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so that bind receives this layout's root. The addView below
    // performs the attach when asked.
    View root = inflater.inflate(R.layout.amity_fragment_recommended_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmityFragmentRecommendedCommunityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The list is checked first, so if both views were missing only rvRecommCommunity would be
      // named in the exception.
      id = R.id.rvRecommCommunity;
      RecyclerView rvRecommCommunity = rootView.findViewById(id);
      if (rvRecommCommunity == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      TextView tvRecommended = rootView.findViewById(id);
      if (tvRecommended == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new AmityFragmentRecommendedCommunityBinding((ConstraintLayout) rootView,
          rvRecommCommunity, tvRecommended);
    }
    // Turns the id left from the failed lookup into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
