/*
 * Binds the post-review layout, whose only required child is the review RecyclerView, to a small
 * holder object. Both inflate overloads inflate the layout without attaching it, add it to the
 * parent if asked, and pass the root to bind. bind looks up the list and returns the holder.
 */
package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvivik.socialcloud.uikit.community.R;

public final class AmityFragmentPostReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPostReview;

  @NonNull
  public final ConstraintLayout viewParent;

  private AmityFragmentPostReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPostReview, @NonNull ConstraintLayout viewParent) {
    this.rootView = rootView;
    this.rvPostReview = rvPostReview;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmityFragmentPostReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentPostReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind is handed this layout's root. The optional addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.amity_fragment_post_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmityFragmentPostReviewBinding bind(@NonNull View rootView) {
    RecyclerView rvPostReview = rootView.findViewById(R.id.rvPostReview);
    // With only one required child there is no labeled block. A missing list throws at once with
    // its resource name.
    if (rvPostReview == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rvPostReview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // viewParent is not looked up. It is the root cast to ConstraintLayout, so it and getRoot()
    // are the same object, and any other root type throws ClassCastException.
    ConstraintLayout viewParent = (ConstraintLayout) rootView;

    return new AmityFragmentPostReviewBinding((ConstraintLayout) rootView, rvPostReview,
        viewParent);
  }
}
