/*
 * Builds the pages of a swipeable jackpot popup: an info page, one page per question from the
 * betting data, and a closing success page, so the count is always the question count plus two.
 * Each question page draws progress dots and tappable answer rows. Tapping a row updates both the
 * per-question selection array and the submit options, then widens or narrows the allowed swipe
 * direction and toggles the hosting activity's next controls. Listeners read the public
 * currentPage field at click time, so whoever drives the pager must keep it equal to the shown
 * page. The info and success pages share one layout and differ only in text, visibility and button
 * action.
 */
package gr.valdelor.sportsbook.adapters;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.CurrencyFormatter;

import gr.valdelor.sportsbook.activities.JackpotPopupActivity;
import gr.valdelor.sportsbook.models.JackPotAnswerDto;
import gr.valdelor.sportsbook.models.JackPotBettingDto;
import gr.valdelor.sportsbook.models.JackPotSubmitResponseDto;
import gr.valdelor.sportsbook.models.options.JackpotSubmitOptions;
import gr.valdelor.sportsbook.ui.widgets.JackpotViewPager;

/**
 * PagerAdapter whose pages are created in instantiateItem and removed in destroyItem; each page
 * view is its own key, since isViewFromObject compares by identity.
 */
public class JackpotPagerAdapter extends PagerAdapter
{
    JackpotPopupActivity activity;
    /**
     * Overwritten on every instantiateItem call, so it names the page most recently built, which
     * may be a neighbour the pager creates ahead rather than the page on screen.
     */
    int currentPosition; // 0 => INFO, 1...questions.size => QUESTIONS, questions.size + 1 => SUCCESS
    /**
     * Public and never changed by this adapter after its initial 0; every click listener uses it
     * to decide which question an answer belongs to and where the play button leads.
     */
    public int currentPage = 0;
    JackpotViewPager viewPager;

    /**
     * Holds the real answer ids keyed by zero-based question index, exposed through
     * getSubmitOptions.
     */
    JackpotSubmitOptions submitOptions;
    /**
     * One slot per question holding the position of the chosen row in that question's answer list
     * (also the row's view id), or -1 when unanswered. Example: picking the third answer of
     * question 2 stores 2 at index 1.
     */
    int[] selectedAnswerIds;

    JackPotBettingDto bettingDto;

    /**
     * Points at the bottom label of whichever INFO or SUCCESS page was built last; null until one
     * of them is built.
     */
    TextView bottomInfoView;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are returned as their own views, so the object passed in is the view to detach.
        container.removeView((View) object);
    }

    public JackpotPagerAdapter(JackpotPopupActivity activity, JackPotBettingDto bettingDto, JackpotViewPager viewPager) {
        this.activity = activity;
        this.bettingDto = bettingDto;
        this.viewPager = viewPager;
        submitOptions = new JackpotSubmitOptions();
        // Every slot starts at -1, meaning no answer chosen, which isQuestionAnswered and the
        // restore step at the end of instantiateItem rely on.
        selectedAnswerIds = new int[bettingDto.getQuestions().size()];
        for (int i = 0; i < bettingDto.getQuestions().size(); i++)
            selectedAnswerIds[i] = -1;
    }

    public JackpotSubmitOptions getSubmitOptions()
    {
        return submitOptions;
    }

    /**
     * questionIndex is zero-based, that is page number minus one; values outside the question
     * range throw from the array access.
     */
    public boolean isQuestionAnswered(int questionIndex)
    {
        return selectedAnswerIds[questionIndex] != -1;
    }

    public void showSubmitMessage(JackPotSubmitResponseDto response)
    {
        // Requires an INFO or SUCCESS page to have been built first, because bottomInfoView is
        // only assigned there.
        bottomInfoView.setText(response.getMessage());
    }

    @Override
    public int getCount() {
        // Example: 3 questions give 5 pages, 0 for info, 1 to 3 for the questions and 4 for
        // success.
        return bettingDto.getQuestions().size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        currentPosition = position;

        // The first and last positions share the info layout; the branch below picks which variant
        // to fill in.
        if (currentPosition == 0 || currentPosition == getCount() - 1) // INFO page
        {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.jackpot_popup_info, container, false);

            TextView titleView = view.findViewById(R.id.tv_jackpot_title);
            ImageView checkIcon = view.findViewById(R.id.iv_jackpot_tick);
            TextView infoView = view.findViewById(R.id.tv_jackpot_info);
            TextView amountView = view.findViewById(R.id.tv_jackpot_amount);
            CardView buttonCard = view.findViewById(R.id.cv_jackpot_btn);
            TextView buttonTitle = view.findViewById(R.id.tv_jackpot_btn);
            // Reassigned on each info or success build, replacing any earlier reference.
            bottomInfoView = view.findViewById(R.id.tv_jackpot_popup_bottom_info);

            if (currentPosition == 0) // INFO
            {
                titleView.setText(common.helpers.AppUtils.getString(R.string.jackpot___congratulations));
                checkIcon.setVisibility(View.INVISIBLE);
                infoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                infoView.setText(common.helpers.AppUtils.getString(R.string.jackpot___popup_info));
                amountView.setVisibility(View.VISIBLE);
                amountView.setText(CurrencyFormatter.INSTANCE.formatCurrencyWithSymbol(bettingDto.getTotalAmount(), bettingDto.getCurrency()));
                buttonCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Advances relative to currentPage, so from the info page at 0 it moves to
                        // the first question page.
                        viewPager.setCurrentItem(currentPage + 1);
                    }
                });
                buttonTitle.setText(AppUtils.getString(R.string.jackpot___play_now));
                bottomInfoView.setVisibility(View.INVISIBLE);
            }
            else // SUCCESS
            {
                titleView.setText(AppUtils.getString(R.string.jackpot___thanks));
                checkIcon.setVisibility(View.VISIBLE);
                // The success text gets a fixed width of AppUtils.toPx(250) and is centred, unlike
                // the full width used on the info variant.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.toPx(250), RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                infoView.setLayoutParams(params);
                infoView.setText(AppUtils.getString(R.string.jackpot___success_msg));
                amountView.setVisibility(View.INVISIBLE);
                buttonCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
                buttonTitle.setText(AppUtils.getString(R.string.jackpot___return));
                // The bottom label is visible only on the success page, where showSubmitMessage
                // can fill it.
                bottomInfoView.setVisibility(View.VISIBLE);
            }
        }
        else   // QUESTION page
        {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.jackpot_popup_question, container, false);

            TextView numberView = view.findViewById(R.id.tv_jackpot_question_number);

            LinearLayout dotsHolderLayout = view.findViewById(R.id.ll_jackpot_dot_holder);

            // Shows the question number over the total, for example "2/4" on page 2 of four
            // questions; getCount() - 2 removes the info and success pages from the count.
            numberView.setText(AppUtils.getString(R.string.jackpot___question_label) + " " + currentPosition + "/" + String.valueOf(getCount() - 2));

            // Draws one numbered dot per question, with a connector line between consecutive dots.
            for (int i = 0; i < bettingDto.getQuestions().size(); i++)
            {
                TextView dotTextView = new TextView(activity);
                dotTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Drawable backgroundDrawable = AppUtils.getDrawable(R.drawable.bg_jackpot_question_dots);

                // Dots up to and including the current question are highlighted: on page 2, dots 1
                // and 2 are highlighted and the rest stay white.
                if (i <= currentPosition - 1)
                    backgroundDrawable.setColorFilter(AppUtils.getColor(R.color.highlightTextColor), PorterDuff.Mode.SRC_ATOP);
                else
                    backgroundDrawable.setColorFilter(AppUtils.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

                dotTextView.setBackground(backgroundDrawable);
                dotTextView.setPadding(AppUtils.toPx(10), AppUtils.toPx(5), AppUtils.toPx(10), AppUtils.toPx(5));
                dotTextView.setTextColor(AppUtils.getColor(R.color.black));
                dotTextView.setTypeface(dotTextView.getTypeface(), Typeface.BOLD);
                dotTextView.setText(String.valueOf(i + 1));

                dotsHolderLayout.addView(dotTextView);

                // No connector follows the last dot.
                if (i != (bettingDto.getQuestions().size() - 1))
                {
                    View line = new View(activity);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            0, AppUtils.toPx(5));
                    lineParams.weight = 0.2f;
                    lineParams.gravity = Gravity.CENTER_VERTICAL;
                    lineParams.setMargins(AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4));
                    line.setLayoutParams(lineParams);
                    // Connectors lag one step behind the dots: on page 2 only the line between
                    // dots 1 and 2 is highlighted.
                    if (i <= currentPosition - 2)
                        line.setBackgroundColor(AppUtils.getColor(R.color.highlightTextColor));
                    else
                        line.setBackgroundColor(AppUtils.getColor(R.color.white));
                    dotsHolderLayout.addView(line);
                }
            }

            if (currentPosition != 0) // no need to add text here at INFO page, only at question pages
            {
                TextView matchNameTextView = view.findViewById(R.id.tv_popup_match);
                matchNameTextView.setText(bettingDto.getEventTitle());

                TextView questionView = view.findViewById(R.id.tv_popup_question);
                // Page p shows the question at index p - 1 of the zero-based list.
                questionView.setText(bettingDto.getQuestions().get(currentPosition - 1).getQuestion());
            }

            LinearLayout llAnswers = view.findViewById(R.id.ll_popup_answers);

            // Builds one tappable row per answer of this page's question.
            for (int i = 0; i < bettingDto.getQuestions().get(currentPosition - 1).getAnswers().size(); i++)
            {
                final JackPotAnswerDto currentAnswer = bettingDto.getQuestions().get(currentPosition - 1).getAnswers().get(i);
                final JackPotAnswerDto nextAnswer;
                // nextAnswer is looked up only to decide whether a divider follows this row; the
                // last row has none.
                if (i != bettingDto.getQuestions().get(currentPosition - 1).getAnswers().size() - 1)
                    nextAnswer = bettingDto.getQuestions().get(currentPosition - 1).getAnswers().get(i + 1);
                else
                    nextAnswer = null;

                TextView answerView = new TextView(activity);
                // The row's id is its position in the answer list, which the click handler stores
                // and the restore step looks up with findViewById.
                answerView.setId(i);
                LinearLayout.LayoutParams answerViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.toPx(42));
                answerViewParams.setMargins(AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4));
                answerView.setLayoutParams(answerViewParams);
                answerView.setPadding(AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4), AppUtils.toPx(4));
                answerView.setGravity(Gravity.CENTER);
                answerView.setTextColor(AppUtils.getColor(R.color.white));
                answerView.setBackgroundColor(AppUtils.parseColor("#3b424c"));
                answerView.setTypeface(answerView.getTypeface(), Typeface.BOLD);
                answerView.setText(currentAnswer.getAnswer());
                answerView.setClickable(true);
                // A tap on the already selected row clears it; a tap on any other row moves the
                // selection to that row.
                answerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int answerId = v.getId();
                        if (v.isSelected()) {
                            v.setSelected(false);
                            v.setTag("");
                            v.setBackgroundColor(AppUtils.parseColor("#3b424c"));
                            // Only pages 1 to the question count map to a question, so the info
                            // index 0 and the success index are skipped.
                            if (currentPage > 0 && (currentPage - 1) < bettingDto.getQuestions().size()) // restriction to not go to answers for INFO page
                            {
                                selectedAnswerIds[currentPage - 1] = -1;
                                submitOptions.removeAnswer(currentPage - 1);
                            }
                            viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.left);   // user has not already answered this question and can't move fwd
                            activity.nextButton.setEnabled(false);
                            activity.nextText.setEnabled(false);
                        }
                        else {
                            // At most one row carries the "selectedView" tag, so that row is found
                            // and reset before the tapped row takes the tag.
                            TextView selectedView = llAnswers.findViewWithTag("selectedView");
                            if (selectedView != null) {
                                selectedView.setSelected(false);
                                selectedView.setTag("");
                                selectedView.setBackgroundColor(AppUtils.parseColor("#3b424c"));
                            }
                            v.setTag("selectedView");
                            v.setSelected(true);
                            v.setBackgroundColor(AppUtils.getColor(R.color.valdelorPrimary));
                            if (currentPage > 0 && (currentPage - 1) < bettingDto.getQuestions().size()) // restriction to not go to answers for INFO page
                            {
                                if (selectedAnswerIds[currentPage - 1] != -1)   // previous answer has to be removed from answers options
                                    submitOptions.removeAnswer(currentPage - 1);

                                selectedAnswerIds[currentPage - 1] = answerId;  // selectedAnswerId is used only for UILogic
                                submitOptions.addAnswer(currentPage - 1, bettingDto.getQuestions().get(currentPage - 1)
                                        .getAnswers().get(selectedAnswerIds[currentPage - 1]).getId());    // this is to save actual answer id on "submit" options.
                            }
                            // On the last question page (getCount() - 2) the allowed swipe
                            // direction is left as it was; on earlier pages both directions are
                            // opened.
                            if(currentPage != getCount() - 2)
                                viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.all);
                            // Any selection enables the activity's next controls, including on the
                            // last question.
                            activity.nextButton.setEnabled(true);
                            activity.nextText.setEnabled(true);
                        }
                    }
                });
                llAnswers.addView(answerView);

                // A thin divider separates rows whose column values differ; for columns 1, 1, 2 it
                // appears only between the second and third rows.
                if (nextAnswer != null && currentAnswer.getColumn() != nextAnswer.getColumn()) // add divider
                {
                    View view_divider = new View(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.toPx(1));
                    params.setMargins(AppUtils.toPx(6), AppUtils.toPx(4), AppUtils.toPx(6), AppUtils.toPx(4));
                    view_divider.setLayoutParams(params);

                    view_divider.setBackgroundColor(AppUtils.parseColor("#3b424c"));
                    llAnswers.addView(view_divider);
                }
            }

            // if not INFO page and has selected an answer
            if(currentPosition > 0 && selectedAnswerIds[currentPosition - 1] != -1)
            {
                // Restores the highlight when a page is rebuilt after being destroyed, using the
                // stored row position as the view id.
                TextView selectedView = llAnswers.findViewById(selectedAnswerIds[currentPosition - 1]);
                selectedView.setSelected(true);
                selectedView.setTag("selectedView");
                selectedView.setBackgroundColor(AppUtils.getColor(R.color.valdelorPrimary));
            }
        }

        // last step, add a click listener for close button in each of the INFO/QUESTION layouts
        ImageView closeButton = view.findViewById(R.id.iv_jackpot_close);
        // Both layouts contain the close icon, and tapping it finishes the activity from any page.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The view is added to the container here and returned as the page key, which matches what
        // destroyItem and isViewFromObject expect.
        container.addView(view);
        return view;
    }

}
