/*
 * Binds the poll-creator layout to one object whose final fields expose the question and answer
 * inputs, their counters, titles, error texts and dividers, the answer list, the add-answer row
 * and the multiple-answer switch. Callers get an instance from inflate or bind. Both inflate
 * overloads end in bind, which looks up thirteen children in a fixed order and throws on the first
 * one that is missing. The root is kept privately and returned by getRoot() as a NestedScrollView.
 */
package com.elvivik.socialcloud.uikit.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvivik.socialcloud.uikit.community.R;

public final class AmityFragmentPollCreatorBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout addAnswerLinearLayout;

  @NonNull
  public final AppCompatTextView answerCountTextView;

  @NonNull
  public final RecyclerView answerRecyclerView;

  @NonNull
  public final AppCompatTextView answerTitleTextView;

  @NonNull
  public final View closedInDivider;

  @NonNull
  public final AppCompatEditText closedInEditText;

  @NonNull
  public final AppCompatTextView closedInErrorTextView;

  @NonNull
  public final SwitchCompat multipleAnswerSwitch;

  @NonNull
  public final AppCompatTextView questionCountTextView;

  @NonNull
  public final View questionDivider;

  @NonNull
  public final AppCompatEditText questionEditText;

  @NonNull
  public final AppCompatTextView questionErrorTextView;

  @NonNull
  public final AppCompatTextView questionTitleTextView;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private AmityFragmentPollCreatorBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout addAnswerLinearLayout,
      @NonNull AppCompatTextView answerCountTextView, @NonNull RecyclerView answerRecyclerView,
      @NonNull AppCompatTextView answerTitleTextView, @NonNull View closedInDivider,
      @NonNull AppCompatEditText closedInEditText,
      @NonNull AppCompatTextView closedInErrorTextView,
      @NonNull SwitchCompat multipleAnswerSwitch, @NonNull AppCompatTextView questionCountTextView,
      @NonNull View questionDivider, @NonNull AppCompatEditText questionEditText,
      @NonNull AppCompatTextView questionErrorTextView,
      @NonNull AppCompatTextView questionTitleTextView) {
    this.rootView = rootView;
    this.addAnswerLinearLayout = addAnswerLinearLayout;
    this.answerCountTextView = answerCountTextView;
    this.answerRecyclerView = answerRecyclerView;
    this.answerTitleTextView = answerTitleTextView;
    this.closedInDivider = closedInDivider;
    this.closedInEditText = closedInEditText;
    this.closedInErrorTextView = closedInErrorTextView;
    this.multipleAnswerSwitch = multipleAnswerSwitch;
    this.questionCountTextView = questionCountTextView;
    this.questionDivider = questionDivider;
    this.questionEditText = questionEditText;
    this.questionErrorTextView = questionErrorTextView;
    this.questionTitleTextView = questionTitleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, which leaves the root without container layout params.
   */
  @NonNull
  public static AmityFragmentPollCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmityFragmentPollCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is this layout's root. When the caller asks
    // to attach, addView is done by hand so that bind still receives that root and not the parent.
    View root = inflater.inflate(R.layout.amity_fragment_poll_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets every failed lookup jump to the single throw at the end, carrying
   * whichever id was set last.
   */
  @NonNull
  public static AmityFragmentPollCreatorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, and each sets id first. If answer_count_text_view were absent
      // while add_answer_linear_layout is present, the break leaves id at
      // R.id.answer_count_text_view, the message names that view, and none of the later views are
      // checked.
      id = R.id.add_answer_linear_layout;
      LinearLayout addAnswerLinearLayout = rootView.findViewById(id);
      if (addAnswerLinearLayout == null) {
        break missingId;
      }

      id = R.id.answer_count_text_view;
      AppCompatTextView answerCountTextView = rootView.findViewById(id);
      if (answerCountTextView == null) {
        break missingId;
      }

      id = R.id.answer_recycler_view;
      RecyclerView answerRecyclerView = rootView.findViewById(id);
      if (answerRecyclerView == null) {
        break missingId;
      }

      id = R.id.answer_title_text_view;
      AppCompatTextView answerTitleTextView = rootView.findViewById(id);
      if (answerTitleTextView == null) {
        break missingId;
      }

      id = R.id.closed_in_divider;
      View closedInDivider = rootView.findViewById(id);
      if (closedInDivider == null) {
        break missingId;
      }

      id = R.id.closed_in_edit_text;
      AppCompatEditText closedInEditText = rootView.findViewById(id);
      if (closedInEditText == null) {
        break missingId;
      }

      id = R.id.closed_in_error_text_view;
      AppCompatTextView closedInErrorTextView = rootView.findViewById(id);
      if (closedInErrorTextView == null) {
        break missingId;
      }

      // findViewById casts to the declared type at this assignment. A view under this id of
      // another class would throw ClassCastException here rather than being reported as missing.
      id = R.id.multiple_answer_switch;
      SwitchCompat multipleAnswerSwitch = rootView.findViewById(id);
      if (multipleAnswerSwitch == null) {
        break missingId;
      }

      id = R.id.question_count_text_view;
      AppCompatTextView questionCountTextView = rootView.findViewById(id);
      if (questionCountTextView == null) {
        break missingId;
      }

      id = R.id.question_divider;
      View questionDivider = rootView.findViewById(id);
      if (questionDivider == null) {
        break missingId;
      }

      id = R.id.question_edit_text;
      AppCompatEditText questionEditText = rootView.findViewById(id);
      if (questionEditText == null) {
        break missingId;
      }

      id = R.id.question_error_text_view;
      AppCompatTextView questionErrorTextView = rootView.findViewById(id);
      if (questionErrorTextView == null) {
        break missingId;
      }

      id = R.id.question_title_text_view;
      AppCompatTextView questionTitleTextView = rootView.findViewById(id);
      if (questionTitleTextView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the layout's top view to
      // be a NestedScrollView.
      return new AmityFragmentPollCreatorBinding((NestedScrollView) rootView, addAnswerLinearLayout,
          answerCountTextView, answerRecyclerView, answerTitleTextView, closedInDivider,
          closedInEditText, closedInErrorTextView, multipleAnswerSwitch, questionCountTextView,
          questionDivider, questionEditText, questionErrorTextView, questionTitleTextView);
    }
    // getResourceName turns the numeric id into a package:type/entry string, for example one
    // ending in id/question_edit_text. It can itself throw Resources.NotFoundException if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
