/*
 * Shows a jackpot, read from a JSON intent extra, as a paged questionnaire in a JackpotViewPager.
 * A page listener keeps the footer, the prev and next buttons and the allowed swipe direction in
 * step with the adapter's answered state, so the user can move forward only after answering. The
 * next button either advances or, on the page whose index equals the question count, submits the
 * answers through the API and moves on only after a successful response. Back steps one page back
 * between the ends and closes the popup on the first and last pages. Finishing passes any
 * missionBetsToCheck extra back to the caller.
 */
package gr.valdelor.sportsbook.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.adapters.JackpotPagerAdapter;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.JackPotBettingDto;
import gr.valdelor.sportsbook.models.JackPotSubmitResponseDto;
import gr.valdelor.sportsbook.ui.widgets.JackpotViewPager;

public class JackpotPopupActivity extends BaseActivity {

    JackpotViewPager viewPager;
    JackpotPagerAdapter adapter;
    public CardView prevButton;
    public CardView nextButton;
    public TextView nextText;
    public View footerView;
    String jackpotJson;

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle b = getIntent().getExtras();
        if (b.containsKey("missionBetsToCheck") && b.get("missionBetsToCheck") != null) {
            intent.putExtra("missionBetsToCheck", b.getString("missionBetsToCheck"));
            setResult(1, intent);
        }
        super.finish();
        // The exit animation is applied after super.finish so it replaces the default transition.
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // On the first or last page, back closes the popup. On any page in between it steps one
        // page back, e.g. from page 3 to page 2.
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == adapter.getCount() - 1) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jackpot_popup);

        setLimitsContainer(findViewById(R.id.incl_limits));

        prevButton = (CardView) findViewById(R.id.fl_popup_prev);
        nextButton = (CardView) findViewById(R.id.fl_popup_next);
        nextText = (TextView) findViewById(R.id.tv_popup_next);
        findViewById(R.id.ll_popup_header);
        footerView = findViewById(R.id.ll_popup_footer);

        // data
        jackpotJson = getIntent().getExtras().getString("bettingJackpot");
        // The extra must hold JSON for a JackPotBettingDto; the TypeToken gives Gson the target
        // type.
        JackPotBettingDto jackpot = (JackPotBettingDto) GsonHelper.getInstance().fromJson(jackpotJson, new TypeToken<JackPotBettingDto>() {}.getType());

        viewPager = (JackpotViewPager) findViewById(R.id.vp_container);
        adapter = new JackpotPagerAdapter(this, jackpot, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's page index in step with the pager and resets the label,
                // since only the submit branch changes it.
                adapter.currentPage = position;
                nextText.setText(AppUtils.getString(R.string.jackpot___next_btn));
                // Branches are checked in order. With a count of 5, pages 0 and 4 hide the footer,
                // page 3 is the submit page, and pages 1 and 2 are ordinary pages.
                if (position == 0) {
                    // first page
                    footerView.setVisibility(View.GONE);
                    viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.all);
                } else if (position == adapter.getCount() - 1) {
                    // last page
                    footerView.setVisibility(View.GONE);
                    // Swiping is fully locked on the last page, so the only way out is back, which
                    // closes the popup there.
                    viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.none);
                } else if (position == adapter.getCount() - 2) {
                    // page before the last one: the next button submits
                    footerView.setVisibility(View.VISIBLE);
                    // If the submit page is also page 1, prev is hidden, matching the
                    // first-question rule below.
                    prevButton.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                    viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.left);
                    nextText.setText(AppUtils.getString(R.string.jackpot___submit_button));
                    // This answered check decides the final swipe direction, so it replaces the
                    // direction set just above. Submit and swiping in all directions are allowed
                    // only when the answer for index position - 1 exists.
                    if (adapter.isQuestionAnswered(position - 1)) {
                        viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.all);
                        nextButton.setEnabled(true);
                        nextText.setEnabled(true);
                    } else {
                        viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.left);
                        nextButton.setEnabled(false);
                        nextText.setEnabled(false);
                    }
                } else {
                    // other pages
                    footerView.setVisibility(View.VISIBLE);
                    // Page p checks answer index p - 1; e.g. page 2 enables next only once answer
                    // 1 is given, and otherwise swiping is limited to the left direction.
                    if (adapter.isQuestionAnswered(position - 1)) {
                        viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.all);
                        nextButton.setEnabled(true);
                        nextText.setEnabled(true);
                    } else {
                        viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.left);
                        nextButton.setEnabled(false);
                        nextText.setEnabled(false);
                    }
                    if (position == 1)
                        prevButton.setVisibility(View.GONE); // first question
                    else
                        prevButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.notifyDataSetChanged();


        viewPager.setAdapter(adapter);
        // The controls for the starting item are set directly here. A pager starting on page 1
        // begins with next disabled, and any other starting item shows prev.
        if (viewPager.getCurrentItem() == 1) {
            // first from questions
            viewPager.setAllowedSwipeDirection(JackpotViewPager.SwipeDirection.left);
            nextButton.setEnabled(false);
            nextText.setEnabled(false);
            prevButton.setVisibility(View.GONE);
        } else {
            // other questions
            prevButton.setVisibility(View.VISIBLE);
        }

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 questions, tapping next on page 3 sends adapter.getSubmitOptions() for
                // the jackpot id, and any other page simply advances by one.
                if (viewPager.getCurrentItem() == jackpot.getQuestions().size()) {
                    // submit
                    SportsbookApi<JackPotSubmitResponseDto> api = new SportsbookApi<>();
                    api.submitJackpot(adapter.getSubmitOptions(), String.valueOf(jackpot.getId()), new SuccessCallback<BaseResponse<JackPotSubmitResponseDto>>() {
                        @Override
                        public void accept(BaseResponse<JackPotSubmitResponseDto> response) {
                            // The response data goes to the adapter before the pager moves, so the
                            // next page can show the submit message.
                            adapter.showSubmitMessage(response.getData());
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                        }
                    }, new SuccessCallback<VolleyError>() {
                        @Override
                        public void accept(VolleyError param) {
                        }
                    });
                } else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }
}
