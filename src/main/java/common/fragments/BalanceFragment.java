/*
 * Shows a balance overlay with three tabs, support (0), account (1) and inbox (2), whose header
 * icons, backgrounds, holders and progress rings are animated from selectedTab. newInstance packs
 * the flags into arguments, onAttach injects dependencies through the host activity's
 * subcomponent, and onCreate reads the flags back. onCreateView then builds either a logged-out
 * layout that only slides in the support tab, or a logged-in layout with messages, balance rows,
 * KYC, session timers and chat options. The close, settings, update and back-press paths go
 * through runAfterCollapse, which plays the collapse animations and then hands control to the
 * BalanceFragmentListener.
 */
package common.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.activities.BaseBettingActivity;
import common.adapters.MessageAdapter;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.AppPrefs;
import common.helpers.SessionManager;
import common.helpers.chat.ChatDeepLinkOpener;
import common.helpers.chat.ChatUrlOpener;
import common.helpers.chat.WhatsAppChat;
import common.interfaces.AlertPresenter;
import common.models.BalanceRowView;
import common.models.UserDto;
import common.views.chatoptions.interfaces.ChannelClickListener;
import common.views.chatoptions.interfaces.ChatOptionsViewInterface;
import common.views.chatoptions.viewmodels.ChatOptionsViewModel;
import common.views.kyc.viewmodels.KycStateViewModel;
import common.views.sessiontimers.interfaces.SessionTimerView;
import common.views.sessiontimers.presenters.SessionTimerPresenter;
import common.dependencyinjection.ViewFactory;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;
import gr.valdelor.sportsbook.interfaces.RemoteApi;

public class BalanceFragment extends SportsbookBaseFragment implements ChannelClickListener {
    /**
     * Milliseconds used by fades and progress-ring fills; tab scaling, the header slide and holder
     * fade-outs use their own 200 ms.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * X position passed as scrollOffset to newInstance, -1 from the three-argument factory and 0
     * when no arguments exist; slideHeader starts the support tab here and returns it near here on
     * hide.
     */
    int startingX;
    /**
     * When true, onCreateView builds only the support view, and runAfterCollapse waits for the
     * slide-out before running its callback.
     */
    private boolean isLoggedOut;
    /**
     * Chooses between showUpdateAvailable and the up-to-date state in bindAccountViews.
     */
    private boolean hasUpdate;
    RemoteApi balanceInteractor;
    private ChatOptionsViewModel chatOptionsViewModel;
    private BalanceFragmentListener listener;
    View badgeView;
    /**
     * Only decides whether the unread badge starts visible; animateBadge runs only while the badge
     * is not GONE.
     */
    private boolean hasUnread;
    /**
     * Tab index: 0 support, 1 account, 2 inbox, -1 before the first selection; the tab click
     * handlers return early when their index is already selected.
     */
    int selectedTab = -1;
    /**
     * Badge position captured after the first layout pass in onCreateView.
     */
    int badgeX;
    int badgeY;
    ViewFactory sessionTimersFactory;
    SessionTimerPresenter sessionTimersPresenter;
    KycStateViewModel kycViewModel;

    View contentHolder;
    TextView usernameText;
    View mailView;
    View supportView;
    View supportButton;
    View mailButton;
    ImageView userImage;
    ProgressBar userProgress;
    ProgressBar supportProgress;
    ProgressBar mailProgress;
    View mailTab;
    View supportTab;
    View mailBackground;
    View supportBackground;
    View userBackground;
    View userButton;
    // holders
    View accountHolder;
    View supportHolder;
    View inboxHolder;
    // account views
    BalanceRowView firstBalanceRow;
    BalanceRowView secondBalanceRow;
    View firstBalanceLayout;
    View secondBalanceLayout;
    TextView dateCountText;
    View myAccountButton;
    View playerProtectionButton;
    View transferFundsButton;
    AppCompatImageView updateStatusImage;
    TextView versionStatusText;
    TextView versionText;
    TextView deviceModelText;
    TextView androidVersionText;
    AppCompatImageButton downloadButton;
    SwitchCompat incognitoSwitch;
    View logoutButton;
    ViewGroup sessionTimersContainer;
    private SessionTimerView sessionTimersView;
    View closeButton;
    View settingsButton;
    RecyclerView messagesList;
    View messagesMoreButton;
    View noMessagesText;

    View kycHolder;
    TextView kycMainMessage;
    TextView kycActionMessage;

    public BalanceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dependencies are injected only when the host is one of the two MainActivity types; on any
     * other host nothing is injected here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSubcomponent().inject(this);
        } else if (getActivity() instanceof casino.activities.MainActivity) {
            ((casino.activities.MainActivity) getActivity()).getSubcomponent().inject(this);
        }
    }

    /**
     * All flags default to false and startingX to 0 when the fragment has no arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set up variables for initial state
        isLoggedOut = false;
        hasUnread = false;
        if (getArguments() != null) {
            isLoggedOut = getArguments().getBoolean("isLoggedOut");
            startingX = getArguments().getInt("startingX");
            hasUnread = getArguments().getBoolean("hasUnread");
            hasUpdate = getArguments().getBoolean("hasUpdate");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        // Read once here and passed to setupAccountSection, which sets both the switch state and
        // the header text from it.
        final boolean isIncognito = AppPrefs.isIncognito();
        // Tapping the root view outside any child collapses the header and then closes the
        // overlay.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runAfterCollapse(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.close();
                        }
                    }
                });
            }
        });

        bindTabViews(view);

        firstBalanceLayout = view.findViewById(R.id.first_balance_layout);
        secondBalanceLayout = view.findViewById(R.id.second_balance_layout);
        contentHolder = view.findViewById(R.id.fl_content_holder);
        bindHeaderViews(view);

        // The logged-out path returns early, so messages, tab listeners, the badge and the account
        // section are never bound, and the chat options are fetched at once because the support
        // tab is the only content.
        if (isLoggedOut) {
            setupLoggedOutView();
            setupChatOptions(view);
            chatOptionsViewModel.fetchChatOptions();
            return view;
        }

        setupMessages();

        mailButton = view.findViewById(R.id.ib_mail);
        mailProgress = (ProgressBar) view.findViewById(R.id.pb_mail);
        userProgress = (ProgressBar) view.findViewById(R.id.pb_user);
        userBackground = view.findViewById(R.id.v_user_bg);
        supportBackground = view.findViewById(R.id.v_support_bg);
        mailBackground = view.findViewById(R.id.v_mail_bg);
        badgeView = view.findViewById(R.id.v_badge);
        badgeView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);

        setupTabListeners();
        // Posted so that it runs after layout, when view positions are known; with true,
        // animateUserHeader only shrinks the support and mail tabs.
        userImage.post(new Runnable() {
            @Override
            public void run() {
                animateUserHeader(true);
            }
        });

        badgeView.post(new Runnable() {
            @Override
            public void run() {
                badgeX = (int) badgeView.getX();
                badgeY = (int) badgeView.getY();
            }
        });

        mailButton.post(new Runnable() {
            @Override
            public void run() {
                resetDisplay(true);
            }
        });

        // Must run after setupTabListeners, because applyIncognito at its end performs a click on
        // userButton to select tab 1.
        setupAccountSection(isIncognito);
        setupChatOptions(view);

        // init views
        fadeView(supportHolder, false);
        fadeView(accountHolder, true);
        fadeView(inboxHolder, false);

        return view;
    }

    /**
     * The cast requires the host to be a BaseBettingActivity, otherwise a ClassCastException is
     * thrown. The chat options view is created inside the root view and reports channel clicks
     * back through onChannelClick. bindAccountViews is then run on supportHolder, so the download,
     * version and device fields end up pointing at the support holder's views, replacing any bound
     * earlier from accountHolder.
     */
    private void setupChatOptions(View view) {
        ChatOptionsViewInterface chatOptionsView = ((BaseBettingActivity) requireActivity()).getDependencyContainer().getViewFactory().createChatOptionsView((ViewGroup) view);
        chatOptionsView.addListener(this);
        chatOptionsViewModel = new ChatOptionsViewModel(chatOptionsView, balanceInteractor);
        bindAccountViews(supportHolder);
    }

    /**
     * Hides the mail tab and user button, then slides the support tab in after layout, so that
     * userButton.getX() gives its final position.
     */
    private void setupLoggedOutView() {
        mailTab.setVisibility(View.GONE);
        userButton.setVisibility(View.INVISIBLE);

        userButton.post(new Runnable() {
            @Override
            public void run() {
                slideHeader(true, null);
            }
        });
    }

    /**
     * Both the "more" button and a tap on any message navigate to "messages"; the clicked position
     * is not used. The empty-state text is shown only when the unread list is non-null and empty;
     * a null list hides it.
     */
    private void setupMessages() {
        messagesMoreButton = inboxHolder.findViewById(R.id.tv_messages_more);
        messagesMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.navigate("messages");
            }
        });
        noMessagesText = inboxHolder.findViewById(R.id.tv__no_messages_more);

        messagesList = (RecyclerView) inboxHolder.findViewById(R.id.rv_messages);
        messagesList.setLayoutManager(new LinearLayoutManager(getContext()));

        MessageAdapter messageAdapter = new MessageAdapter();
        messageAdapter.setListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(int position) {
                listener.navigate("messages");
            }
        });
        messagesList.setAdapter(messageAdapter);
        messageAdapter.setMessages(SessionManager.getInstance().getUnreadMessages());
        if (SessionManager.getInstance().getUnreadMessages() != null && SessionManager.getInstance().getUnreadMessages().size() == 0) {
            noMessagesText.setVisibility(View.VISIBLE);
        } else {
            noMessagesText.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is null-checked because injection happens only for the two known host
     * activities.
     */
    @Override
    public void onDestroy() {
        if (sessionTimersPresenter != null) {
            sessionTimersPresenter.hideView();
            sessionTimersPresenter.stopObserving();
        }
        super.onDestroy();
    }

    /**
     * The first balance row shows the current product ("sportsbook", otherwise "casino") and gets
     * the listener. A second row with the other product is shown only when the server config
     * enables double balance, and the transfer button only when that is on and the session is not
     * blocked for transfers.
     */
    private void setupAccountSection(boolean isIncognito) {
        playerProtectionButton = accountHolder.findViewById(R.id.cfl_player_protection);
        bindAccountViews(accountHolder);

        incognitoSwitch = (SwitchCompat) accountHolder.findViewById(R.id.sw_incognito);
        firstBalanceRow = new BalanceRowView(getActivity(), AppUtils.getProductName().equals("sportsbook") ?
                "sportsbook" : "casino", firstBalanceLayout, listener);
        firstBalanceRow.setupBalanceRow();

        myAccountButton = accountHolder.findViewById(R.id.btn_my_account);
        transferFundsButton = accountHolder.findViewById(R.id.btn_transfer_funds);

        if (SiteConfigManager.getInstance().getServerConfig().isDoubleBalanceCasinoSportsbook()) {
            secondBalanceLayout.setVisibility(View.VISIBLE);
            secondBalanceRow = new BalanceRowView(getActivity(), AppUtils.getProductName().equals("sportsbook") ?
                    "casino" : "sportsbook", secondBalanceLayout);
            secondBalanceRow.setupBalanceRow();

            if (SessionManager.getInstance().isBlockedForInterAccountTransfers()) {
                transferFundsButton.setVisibility(View.GONE);
            } else {
                transferFundsButton.setVisibility(View.VISIBLE);
                transferFundsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.navigate("interaccounttransfer");
                        }
                    }
                });
            }

        } else {
            transferFundsButton.setVisibility(View.GONE);
        }

        logoutButton = accountHolder.findViewById(R.id.ib_logout);

        myAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // default path
                    listener.navigate("");
                }
            }
        });

        playerProtectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.navigate("profile/protection");
                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.logout();
                }
            }
        });

        // The state is set before the listener is attached, so restoring the saved value does not
        // fire onCheckedChanged.
        incognitoSwitch.setChecked(isIncognito);
        incognitoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setIncognito(isChecked);
                animateIncognitoChange(isChecked);
                if (listener != null) {
                    listener.onIncognitoToggled();
                }
            }
        });

        //setup kyc
        kycHolder = accountHolder.findViewById(R.id.cl_kyc_holder);
        kycMainMessage = accountHolder.findViewById(R.id.tv_kyc_main_message);
        kycActionMessage = accountHolder.findViewById(R.id.tv_kyc_action_message);
        dateCountText = accountHolder.findViewById(R.id.tv_date_count);
        // The KYC block is shown only when both the user and its KYC data are non-null; otherwise
        // it stays GONE and has no click handler.
        if (SessionManager.getInstance().getUser() != null &&
                SessionManager.getInstance().getUser().getKyc() != null) {
            kycHolder.setVisibility(View.VISIBLE);
            kycHolder.setOnClickListener(this::onKycClicked);
            kycMainMessage.setText(kycViewModel.getMainMessage());
            kycActionMessage.setText(kycViewModel.getActionMessage());
            dateCountText.setText(String.valueOf(kycViewModel.getLimitType()));
        } else {
            kycHolder.setVisibility(View.GONE);
        }

        setupSessionTimers();
        applyIncognito(isIncognito);
    }

    /**
     * Timers are enabled when either the login-logout or the login session setting is enabled on
     * the user. The presenter always receives the view; it observes with this fragment as
     * lifecycle owner and refreshes only when enabled, and hides the view otherwise.
     */
    private void setupSessionTimers() {
        UserDto user = SessionManager.getInstance().getUser();
        boolean isServerConfigEnabledLoginLogoutSession = user != null && user.getLoginLogoutSession() != null && user.getLoginLogoutSession().getEnabled();
        boolean isServerConfigEnabledLoginSession = user != null && user.getLoginSession() != null && user.getLoginSession().getEnabled();

        boolean isSessionTimersEnabled = isServerConfigEnabledLoginLogoutSession || isServerConfigEnabledLoginSession;
        sessionTimersContainer = accountHolder.findViewById(R.id.ll_session_timers);
        sessionTimersView = sessionTimersFactory.createSessionTimersView(sessionTimersContainer);
        sessionTimersPresenter.setView(sessionTimersView);

        if (!isSessionTimersEnabled) {
            sessionTimersPresenter.hideView();
        } else {
            sessionTimersPresenter.setLifecycleOwner(this);
            sessionTimersPresenter.startObserving();
            sessionTimersPresenter.refresh();
        }
    }

    /**
     * Each tab ignores clicks while it is already selected; the support tab also refetches chat
     * options every time it becomes selected.
     */
    private void setupTabListeners() {
        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // ignore clicks on the already selected tab
                if (selectedTab == 1) {
                    return;
                }
                selectTab(1);
            }
        });

        mailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // ignore clicks on the already selected tab
                if (selectedTab == 2) {
                    return;
                }

                selectTab(2);
            }
        });

        supportTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // ignore clicks on the already selected tab
                if (selectedTab == 0) {
                    return;
                }
                selectTab(0);
                chatOptionsViewModel.fetchChatOptions();
            }
        });
    }

    /**
     * Looks up its views inside the given holder and fills the version as "name (code)", for
     * example "1.2.3 (45)", plus device model and Android version. Without an update, the download
     * button is hidden and its click handler cleared.
     */
    private void bindAccountViews(View view) {
        downloadButton = (AppCompatImageButton) view.findViewById(R.id.btn_download);
        updateStatusImage = (AppCompatImageView) view.findViewById(R.id.iv_update_status);
        versionStatusText = (TextView) view.findViewById(R.id.tv_version_status);
        versionText = (TextView) view.findViewById(R.id.tv_version);
        deviceModelText = (TextView) view.findViewById(R.id.tv_device_model);
        androidVersionText = (TextView) view.findViewById(R.id.tv_android_version);
        versionText.setText(String.format("%s (%s)", AppUtils.getVersionName(), Integer.valueOf(AppUtils.getVersionCode())));
        deviceModelText.setText(AppUtils.getDeviceName());
        androidVersionText.setText(AppUtils.getAndroidVersionInfo());

        if (hasUpdate) {
            showUpdateAvailable();
        } else {
            updateStatusImage.setBackgroundResource(R.drawable.ic_android_updated);
            versionStatusText.setText(AppUtils.getString(R.string.balance___no_update_message));
            downloadButton.setVisibility(View.GONE);
            downloadButton.setOnClickListener(null);
        }
    }

    private void bindHeaderViews(View view) {
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        mailView = view.findViewById(R.id.tv_mail);
        supportView = view.findViewById(R.id.tv_support);
        userImage = (ImageView) view.findViewById(R.id.iv_user);
        accountHolder = view.findViewById(R.id.ll_account_holder);
        supportHolder = view.findViewById(R.id.ll_support_holder);
        inboxHolder = view.findViewById(R.id.ll_inbox_holder);
    }

    private void bindTabViews(View view) {
        closeButton = view.findViewById(R.id.ib_close);
        settingsButton = view.findViewById(R.id.ib_settings);
        userButton = view.findViewById(R.id.ll_user);
        supportTab = view.findViewById(R.id.ll_support);
        mailTab = view.findViewById(R.id.ll_mail);
        supportButton = view.findViewById(R.id.ib_support);
        supportProgress = (ProgressBar) view.findViewById(R.id.pb_support);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runAfterCollapse(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.close();
                        }
                    }
                });
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runAfterCollapse(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        listener.close();
                        listener.openSettings();
                    }
                });
            }
        });
    }

    /**
     * Logged out, the callback runs only when the slide-out animation ends. Logged in, the
     * collapse animations are started and the callback runs at once, without waiting for them to
     * finish.
     */
    private void runAfterCollapse(Runnable callback) {
        if (isLoggedOut) {
            slideHeader(false, callback);
            return;
        }

        animateUserHeader(false);
        resetDisplay(false);
        fadeOutUsername();
        callback.run();
    }

    /**
     * Showing places the support tab at startingX and slides it to userButton's X at full scale;
     * hiding slides it to 6 dp left of startingX, scales it to 0.625 and lifts it by 4 dp. The
     * start action swaps to the support holder and selects tab 0 only when showing.
     * onAnimationEndJob may be null, as from setupLoggedOutView.
     */
    private void slideHeader(final boolean show, Runnable onAnimationEndJob) {

        if (show) {// place the support tab at the starting position before animating
            supportTab.setX(startingX);
        }

        animateProgress(supportProgress, show);
        supportTab.animate().x(show ? userButton.getX() : startingX - AppUtils.toPx(6))
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!show) return;

                        selectedTab = 0;
                        fadeView(accountHolder, false);
                        fadeView(supportHolder, true);
                        animateTab(supportButton, supportProgress, true);
                        fadeVisibility(supportView, true);
                    }
                })
                .withEndAction(onAnimationEndJob)
                .scaleX(show ? 1f : 0.625f).scaleY(show ? 1f : 0.625f)
                .yBy(show ? 0 : -AppUtils.toPx(4)).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * A selected tab animates to full size and opacity, an unselected one to 75% scale and 70%
     * alpha, and its progress ring fills or empties to match.
     */
    private void animateTab(final View tab, ProgressBar progressBar, final boolean show) {

        final float scale = show ? 1.0f : 0.75f;
        final float alpha = show ? 1.0f : 0.7f;

        tab.animate().setDuration(200).alpha(alpha).scaleX(scale).scaleY(scale).setInterpolator(new LinearInterpolator()).start();

        animateProgress(progressBar, show);
    }

    /**
     * Counts the progress from its current value to max when showing, or to 0 when hiding, over
     * ANIM_DURATION. The bar is made visible at the start of a fill and invisible at the end of an
     * emptying. For example, with max 100 and progress 100, hiding counts down to 0 and then sets
     * INVISIBLE.
     */
    private void animateProgress(final ProgressBar progressBar, final boolean currentVisibility) {
        final ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), currentVisibility ? progressBar.getMax() : 0);
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                if (currentVisibility) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (!currentVisibility) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Showing a holder also fades contentHolder to full alpha. When hiding, the start action
     * already sets GONE, so the view vanishes at once; the end action then sets INVISIBLE for
     * TextViews and GONE for other views.
     */
    private void fadeView(final View view, final boolean show) {
        view.animate().alpha(show ? 1f : 0f).setDuration(ANIM_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            contentHolder.animate().alpha(1f).setDuration(ANIM_DURATION).start();
                        }
                        view.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(show ? View.VISIBLE : (view instanceof TextView ? View.INVISIBLE : View.GONE));
                    }
                })
                .start();
    }

    /**
     * The same visibility is applied at both start and end, so a hidden TextView becomes INVISIBLE
     * immediately and keeps its layout space, while other views become GONE.
     */
    private void fadeVisibility(final View view, final boolean show) {
        final int visibility = show ? View.VISIBLE : (view instanceof TextView ? View.INVISIBLE : View.GONE);
        view.animate().alpha(show ? 1f : 0f).setDuration(ANIM_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                    }
                }).start();
    }

    /**
     * For example, selectTab(2) from tab 1 shows the mail background, button ring and label and
     * hides the others, fades out only accountHolder, and its end action fades in inboxHolder.
     * From -1 no holder fades out, so the holders keep their current state.
     */
    private void selectTab(int position) {
        int oldPosition = selectedTab;
        selectedTab = position;
        fadeVisibility(supportBackground, selectedTab == 0);
        fadeVisibility(userBackground, selectedTab == 1);
        fadeVisibility(mailBackground, selectedTab == 2);

        animateTab(supportButton, supportProgress, selectedTab == 0);
        animateTab(userImage, userProgress, selectedTab == 1);
        animateTab(mailButton, mailProgress, selectedTab == 2);

        fadeOutHolder(supportHolder, oldPosition == 0);
        fadeOutHolder(accountHolder, oldPosition == 1);
        fadeOutHolder(inboxHolder, oldPosition == 2);

        fadeVisibility(supportView, selectedTab == 0);
        fadeVisibility(usernameText, selectedTab == 1);
        fadeVisibility(mailView, selectedTab == 2);

        if (badgeView.getVisibility() != View.GONE) {
            animateBadge(selectedTab == 2);
        }
    }

    /**
     * Runs only for the previously selected holder. After it fades to 0 in 200 ms, all three
     * holders are faded to match the current selectedTab, which by then may have changed again.
     */
    private void fadeOutHolder(final View holder, boolean loadPrevious) {
        if (!loadPrevious) return;
        final Runnable onFadeEnd = new Runnable() {
            @Override
            public void run() {
                fadeView(supportHolder, selectedTab == 0);
                fadeView(accountHolder, selectedTab == 1);
                fadeView(inboxHolder, selectedTab == 2);
            }
        };
        holder.animate().alpha(0).setDuration(200).withStartAction(null).withEndAction(onFadeEnd).start();
    }

    private void resetDisplay(boolean selectStartingMode) {

    }

    /**
     * Moves the badge with the mail tab. Assuming 1 dp is 3 px: turning on gives scale 1.01, xBy
     * +6 and yBy -3; turning off from scale 1.01 gives xBy -6, yBy +3 and scale 1; turning off
     * while already at scale 1 gives no move.
     */
    private void animateBadge(final boolean on) {
        final float scale = on ? 1.01f : 1f;

        int ypx = AppUtils.toPx(1);
        float yBy = on ? ypx : -ypx;
        int xpx = AppUtils.toPx(2);
        float xBy = on ? xpx : -xpx;

        if (badgeView.getScaleX() == 1 && !on) {
            xBy = 0;
        }
        if (badgeView.getScaleX() != 1 || on) {
            yBy = -yBy;
        } else {
            yBy = 0;
        }

        badgeView.animate().xBy(xBy).yBy(yBy)
                .scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    /**
     * Needs a logged-in user, because getUser() is dereferenced when not incognito; this runs only
     * on the logged-in path. The final performClick selects the account tab through the listener
     * from setupTabListeners.
     */
    private void applyIncognito(boolean isIncognito) {
        usernameText.setText(isIncognito ? AppUtils.getString(R.string.generic___incognito) : SessionManager.getInstance().getUser().getUserName());
        userImage.setImageResource(isIncognito ? R.drawable.ic_incongnito : R.drawable.ic_user_balance);
        userButton.performClick();
    }

    /**
     * The user button shrinks to nothing in 150 ms, then the name and icon are swapped while it
     * grows back, so the change is never seen mid-size.
     */
    private void animateIncognitoChange(final boolean isIncognito) {
        userButton.animate().scaleX(0).scaleY(0).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                userButton.animate().scaleX(1).scaleY(1).setDuration(150).start();
                usernameText.setText(isIncognito ? AppUtils.getString(R.string.generic___incognito) : SessionManager.getInstance().getUser().getUserName());
                userImage.setImageResource(isIncognito ? R.drawable.ic_incongnito : R.drawable.ic_user_balance);
            }
        }).start();
    }

    private void fadeOutUsername() {
        usernameText.animate().alpha(0).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * step2 runs as the start action of the user image animation. With fromStart it returns at
     * once, so only the support and mail tabs shrink. Otherwise the user button shrinks to 0.65
     * from a top pivot, moves up 4 dp and its progress ring fills.
     */
    private void animateUserHeader(final boolean fromStart) {

        final Runnable step2 = new Runnable() {
            @Override
            public void run() {
                if (fromStart) {
                    return;
                }
                userButton.setPivotY(0);
                userButton.animate().setDuration(200)
                        .scaleX(0.65f).scaleY(0.65f).yBy(-AppUtils.toPx(4))
                        .setInterpolator(new DecelerateInterpolator())
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                animateProgress(userProgress, true);
                            }
                        })
                        .start();
            }
        };

        userImage.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).withStartAction(step2).start();

        animateTab(supportButton, supportProgress, false);
        animateTab(mailButton, mailProgress, false);
    }

    /**
     * The listener is not kept in the arguments, so a fragment recreated by the framework has none
     * until this is called again; most handlers null-check it.
     */
    public void setListener(BalanceFragmentListener listener) {
        this.listener = listener;
    }

    public static BalanceFragment newInstance(boolean isLoggedOut, boolean hasUnread, boolean hasUpdate) {
        return newInstance(isLoggedOut, hasUnread, -1, hasUpdate);
    }

    /**
     * scrollOffset is stored as "startingX", the position slideHeader animates from and back to.
     */
    public static BalanceFragment newInstance(boolean isLoggedOut, boolean hasUnread, int scrollOffset, boolean hasUpdate) {
        BalanceFragment fragment = new BalanceFragment();
        // dismiss the balance with an animation on back press
        fragment.setExitAction(() -> dismissWithAnimation(fragment));
        Bundle args = new Bundle();
        args.putBoolean("isLoggedOut", isLoggedOut);
        args.putBoolean("hasUnread", hasUnread);
        args.putInt("startingX", scrollOffset);
        args.putBoolean("hasUpdate", hasUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the collapse with dismissFragment as its callback and returns true.
     */
    private static Boolean dismissWithAnimation(BalanceFragment fragment) {
        fragment.runAfterCollapse(() -> dismissFragment(fragment));
        return true;
    }

    /**
     * Runs as the callback of runAfterCollapse, so on the logged-in path it runs while the
     * collapse animations are still playing.
     */
    private static void dismissFragment(BalanceFragment fragment) {
        // clear the back press handler before closing
        fragment.setExitAction(null);
        if (fragment.listener != null) {
            fragment.listener.close();
        }
    }

    /**
     * The contact value is read for every index before the switch. Index 0 opens the FAQ URL if
     * there is one; 1, 2 and 4 open an installed messaging app or its store page; 3 navigates to
     * live chat, or opens the contact URL when logged in, or otherwise the server's chat URL; any
     * other index navigates to "contact".
     */
    @Override
    public void onChannelClick(int channelIndex) {
        final String contactValue = chatOptionsViewModel.getContactValue(channelIndex);
        switch (channelIndex) {
            default:
                if (listener != null) {
                    listener.navigate("contact");
                }
                break;
            case 0:
                if (chatOptionsViewModel.hasFaq()) {
                    listener.openUrl(chatOptionsViewModel.getFaq());
                }
                break;
            case 1:
                openAppOrStore(contactValue, "com.whatsapp", new WhatsAppChat());
                break;
            case 2:
                openAppOrStore(contactValue, "com.viber.voip", new ChatDeepLinkOpener());
                break;
            case 3:
                if (chatOptionsViewModel.isZendeskLive()) {
                    listener.navigate(contactValue);

                } else if (SessionManager.getInstance().isLoggedIn()) {
                    listener.openUrl(contactValue);

                } else {
                    listener.openUrl(SiteConfigManager.getInstance().getServerConfig().getChatUrl());
                }
                break;
            case 4:
                openAppOrStore(contactValue, "org.telegram.messenger", new ChatUrlOpener());
                break;
        }
    }

    /**
     * Installation is detected by whether a package lookup throws NameNotFoundException. If
     * installed, the given presenter handles the contact value; otherwise the store is opened with
     * a market: URI, and the web store page is used when no activity handles that URI.
     */
    private void openAppOrStore(String contactValue, String packageName, AlertPresenter alertPresenter) {
        boolean hasApp;
        try {
            requireContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            hasApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasApp = false;
        }

        if (hasApp) {
            alertPresenter.showMessage(contactValue, packageName, requireContext());
        } else {
            try {
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Shows the update message and icon and makes the download button start onUpdateClicked.
     */
    private void showUpdateAvailable() {
        versionStatusText.setText(AppUtils.getString(R.string.balance___has_update_message));
        updateStatusImage.setBackgroundResource(R.drawable.ic_android_not_updated);
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setOnClickListener(this::onUpdateClicked);
    }

    /**
     * Collapses the header first, then closes the overlay and resets the session.
     */
    private void onUpdateClicked(View v) {
        runAfterCollapse(this::closeAndReset);
    }

    private void closeAndReset() {
        if (listener == null) return;
        listener.close();
        listener.resetSession();
    }


    /**
     * Marks the KYC limit as reached and clears its notifications before navigating to the path
     * supplied by the view model.
     */
    private void onKycClicked(View v) {
        kycViewModel.setLimitReached(true);
        kycViewModel.clearNotifications();
        if (listener != null) {
            listener.navigate(kycViewModel.getMyAccountPath());
        }
    }

    //Interface
    public interface BalanceFragmentListener {
        /**
         * Paths used in this fragment include "" for the default account page, "messages",
         * "profile/protection", "interaccounttransfer", "contact", the KYC account path and a live
         * chat contact value.
         */
        void navigate(String navAction);

        void close();

        void openSettings();

        void resetSession();

        void openUrl(String url);

        void onIncognitoToggled();

        void logout();
    }
}
