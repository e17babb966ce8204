/*
 * Holds the views of the my-community-list layout in final fields: a divider, a more icon, the
 * community list and its title. The two inflate overloads build the layout and then call bind;
 * bind can also be called directly on a view that already holds this layout. bind checks each
 * required child in turn and throws with the resource name of the first one it cannot find, so a
 * returned object never holds a null field.
 */
package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvivik.socialcloud.uikit.community.R;

public final class AmityFragmentMyCommunityListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivMore;

  /**
   * This is the root view itself, cast to FrameLayout in bind, not a child lookup, so it and
   * getRoot() return the same object.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final RecyclerView rvMyCommunity;

  @NonNull
  public final TextView tvMyCommunity;

  private AmityFragmentMyCommunityListBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull ImageView ivMore, @NonNull FrameLayout parent,
      @NonNull RecyclerView rvMyCommunity, @NonNull TextView tvMyCommunity) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMore = ivMore;
    this.parent = parent;
    this.rvMyCommunity = rvMyCommunity;
    this.tvMyCommunity = tvMyCommunity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a container until
   * something later adds it to one.
   */
  @NonNull
  public static AmityFragmentMyCommunityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentMyCommunityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the root's layout params are built for that
    // container. When attaching is asked for, addView below does it, so bind always gets the
    // layout's own root and not the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.amity_fragment_my_community_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmityFragmentMyCommunityListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      // The layout's top view must be a FrameLayout. Any other type makes this cast throw
      // ClassCastException instead of the missing-view error.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.rvMyCommunity;
      RecyclerView rvMyCommunity = rootView.findViewById(id);
      if (rvMyCommunity == null) {
        break missingId;
      }

      id = R.id.tvMyCommunity;
      TextView tvMyCommunity = rootView.findViewById(id);
      if (tvMyCommunity == null) {
        break missingId;
      }

      return new AmityFragmentMyCommunityListBinding((FrameLayout) rootView, divider, ivMore,
          parent, rvMyCommunity, tvMyCommunity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
