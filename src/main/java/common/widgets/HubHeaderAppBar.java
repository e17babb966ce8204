/*
 * App bar header that inflates its own layout, then after inflation looks up its greeting,
 * description, search, timer and separator views and registers a scroll-offset listener. Callers
 * change text with setToCasinoStyle or setToSportBookStyle and colours with applyDarkStyle or
 * applyLightStyle. The isCasinoStyle flag records which colour set is active, so a style method
 * repaints only when the flag differs. Both colour methods then try to build the theme switch
 * once, which needs setViewFactory to have been called first. The separator shows only while the
 * bar is fully collapsed, and not at all after hideSearchBar.
 */
package common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.kaizengaming.betano.R;

import common.dependencyinjection.ViewFactory;
import common.helpers.AppUtils;
import common.views.matchcomboswitch.MatchComboSwitchContract;
import common.views.sessiontimers.interfaces.SessionTimerView;

public class HubHeaderAppBar extends AppBarLayout {

  private CardView searchCard;
  private ImageView searchIcon;
  private TextView descriptionText;
  private TextView greetingText;
  private FrameLayout searchContainer, themeModeContainer;
  private AppCompatEditText searchHint;
  private FrameLayout searchBar;
  private ViewGroup timersContainer;
  private View separatorView;
  private View spaceView;
  private MatchComboSwitchContract themeSwitch;
  private ThemeChangeListener themeChangeListener;
  /**
   * Cleared by hideSearchBar so offset changes stop toggling the separator; set back to true in
   * onFinishInflate.
   */
  private boolean separatorEnabled = true;
  private ViewFactory viewComponentFactory;
  /**
   * Set to true by applyDarkStyle and false by applyLightStyle; it is what ThemeChangeListener
   * receives and what chooses the switch's behaviour when the switch is built.
   */
  private boolean isCasinoStyle = false;

  public HubHeaderAppBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    inflateLayout(context);
  }

  private void setupThemeSwitch() {
    // Builds the switch at most once. Until a factory and container exist it does nothing, so a
    // style applied before setViewFactory leaves no switch until a later style call.
    if (themeSwitch != null || viewComponentFactory == null || themeModeContainer == null) return;
    themeSwitch = viewComponentFactory.createMatchComboSwitchView(themeModeContainer);
    themeSwitch.setContainerBackground(R.drawable.theme_switch_bg_selector);
    themeSwitch.setTrackBackground(R.drawable.theme_switch_thumb_selector);
    themeSwitch.setThumbImage(R.drawable.ic_dark_mode);
    themeModeContainer.addView(themeSwitch.getRootView());
    // In dark style the switch is forced on after 1500 ms and only then gets onThemeToggled, so
    // the programmatic check happens before any listener is attached. In light style the listener
    // is attached at once. The choice is fixed when the switch is first built.
    if (isCasinoStyle) {
      themeSwitch.getRootView().postDelayed(this::applyLightThemeSwitch, 1500L);
    } else {
      themeSwitch.addListener(this::onThemeSwitchChanged);
    }
  }

  private void inflateLayout(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflater != null) {
      // attachToRoot true adds the layout's children to this bar; the lookups in onFinishInflate
      // depend on them.
      inflater.inflate(R.layout.hub_header_app_bar, this, true);
    }
  }

  private void onThemeToggled(boolean isChecked) {
    themeSwitch.setThumbImage(isChecked ? R.drawable.ic_light_mode : R.drawable.ic_dark_mode);
    if (themeChangeListener != null) {
      // Reports the current colour style flag, not isChecked.
      themeChangeListener.onThemeChanged(isCasinoStyle);
    }
  }

  private void applyLightThemeSwitch() {
    themeSwitch.setChecked(true);
    themeSwitch.setThumbImage(R.drawable.ic_light_mode);
    themeSwitch.addListener(this::onThemeToggled);
  }

  private void onThemeSwitchChanged(boolean isChecked) {
    themeSwitch.setThumbImage(isChecked ? R.drawable.ic_light_mode : R.drawable.ic_dark_mode);
    if (themeChangeListener != null) {
      themeChangeListener.onThemeChanged(isCasinoStyle);
    }
  }

  private void onSearchHintClicked(View view) {
    ((View) searchHint.getParent()).performClick();
  }

  private void onBarOffsetChanged(AppBarLayout appBarLayout, int i) {
    // The offset is zero when fully expanded and grows negative as the bar collapses. Example:
    // scroll range 200, offset -200 gives 0, so the separator shows; offset -120 gives -80, so it
    // is hidden.
    if (Math.abs(i) - appBarLayout.getTotalScrollRange() != 0) {
      if (separatorEnabled) {
        separatorView.setVisibility(View.INVISIBLE);
      }
    } else if (separatorEnabled) {
      separatorView.setVisibility(View.VISIBLE);
    }
  }

  public void hideSearchBar() {
    if (searchBar == null) return;
    searchBar.setVisibility(View.GONE);
    // From here on, scrolling no longer shows the separator and spaceView is shown instead of the
    // search bar.
    separatorEnabled = false;
    separatorView.setVisibility(View.GONE);
    spaceView.setVisibility(View.VISIBLE);
  }

  public void hideThemeSwitch() {
    if (themeModeContainer == null || themeModeContainer.getVisibility() == View.GONE) return;
    themeModeContainer.setVisibility(View.GONE);
  }

  public interface ThemeChangeListener {
    void onThemeChanged(boolean isCasinoTheme);
  }

  public void applyDefaultCasinoStyle() {
    // Changes only the texts, with an empty user name; colours are left as they are.
    this.setToCasinoStyle("");
  }

  public void applyDarkStyle() {
    // Repaints only when switching from the light colour set; a repeat call only retries the
    // switch setup. The views must already be bound by onFinishInflate.
    if (!isCasinoStyle) {
      this.setBackgroundColor(AppUtils.getColor(R.color.g900));
    this.greetingText.setTextColor(AppUtils.getColor(R.color.white));
    this.descriptionText.setTextColor(AppUtils.getColor(R.color.white));
    this.searchHint.setTextColor(AppUtils.getColor(R.color.white));
    this.searchHint.setHintTextColor(AppUtils.getColor(R.color.white_transparent));
    this.searchCard.setCardBackgroundColor(AppUtils.getColor(R.color.g600));
    this.separatorView.setBackgroundColor(AppUtils.getColor(R.color.g300));
    this.separatorView.setAlpha(0.17f);
    ImageViewCompat.setImageTintList(this.searchIcon, ColorStateList.valueOf(AppUtils.getColor(R.color.white)));
    isCasinoStyle = true;
    }
    setupThemeSwitch();
  }

  public void applyLightStyle() {
    if (isCasinoStyle) {
      this.setBackgroundColor(AppUtils.getColor(R.color.white));
    this.greetingText.setTextColor(AppUtils.getColor(R.color.g900));
    this.descriptionText.setTextColor(AppUtils.getColor(R.color.g900));
    this.searchHint.setTextColor(AppUtils.getColor(R.color.g900));
    this.searchHint.setHintTextColor(AppUtils.getColor(R.color.black_transparent));
    this.searchCard.setCardBackgroundColor(AppUtils.getColor(R.color.white));
    this.separatorView.setBackgroundColor(AppUtils.getColor(R.color.g300));
    this.separatorView.setAlpha(0.37f);
    // A null tint removes the white tint set by the dark style, so the icon shows its own colours.
    ImageViewCompat.setImageTintList(this.searchIcon, null);
    isCasinoStyle = false;
    }
    setupThemeSwitch();
  }

  public void applyDefaultSportsbookStyle() {
    this.setToSportBookStyle("");
  }

  public View getSearchView() {
    return this.searchBar;
  }

  public SessionTimerView getSessionView() {
    // Needs setViewFactory to have been called first; each call asks the factory for a new timers
    // view inside timersContainer.
    return this.viewComponentFactory.createSessionTimersView(timersContainer);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.greetingText = (TextView) findViewById(R.id.tv_greet_user);
    this.descriptionText = (TextView) findViewById(R.id.tv_description);
    this.searchBar = (FrameLayout) findViewById(R.id.fragment_hub_search_bar);
    this.searchCard = (CardView) findViewById(R.id.cv_search_holder);
    this.searchContainer = (FrameLayout) findViewById(R.id.fl_search);
    // Bound views start visible, with the spacer hidden and the separator enabled, whatever state
    // the layout file gives them.
    this.searchContainer.setVisibility(View.VISIBLE);
    this.timersContainer = (ViewGroup) findViewById(R.id.cl_timers);
    this.searchHint = (AppCompatEditText) findViewById(R.id.tv_search_hint);
    this.searchHint.setClickable(true);
    this.searchHint.setOnClickListener(this::onSearchHintClicked);
    this.searchHint.setFocusable(false);
    this.searchIcon = (ImageView) findViewById(R.id.img_search_icon);
    this.separatorView = findViewById(R.id.app_bar_separator);
    this.themeModeContainer = (FrameLayout) findViewById(R.id.im_theme_mode);
    this.spaceView = findViewById(R.id.view_space);
    this.separatorEnabled = true;
    this.searchBar.setVisibility(View.VISIBLE);
    this.spaceView.setVisibility(View.GONE);
    // The cast selects the OnOffsetChangedListener overload for the method reference.
    addOnOffsetChangedListener((OnOffsetChangedListener) this::onBarOffsetChanged);
  }

  public void setDescriptionText(String descriptionText) {
    TextView textView = this.descriptionText;
    if (textView != null) textView.setText(descriptionText);
  }

  public void setOnSearchClickListener(View.OnClickListener onClickListener) {
    FrameLayout frameLayout = this.searchContainer;
    if (frameLayout != null) frameLayout.setOnClickListener(onClickListener);
  }

  public void setOnThemeChangedListener(ThemeChangeListener themeChangeListener) {
    this.themeChangeListener = themeChangeListener;
  }

  public void setSearchHintText(String searchHintText) {
    EditText editText = this.searchHint;
    if (editText != null) editText.setHint(searchHintText);
  }

  public void setToCasinoStyle(String userName) {
    // A null name becomes empty here, while setUserName passes its argument on unchanged.
    this.setUserGreetingText(AppUtils.getFormattedString(R.string.hub___header_user_greeting, userName == null ? "" : userName));
    this.setSearchHintText(AppUtils.getString(R.string.casino_search___search_hint));
    this.setDescriptionText(AppUtils.getString(R.string.hub___header_description));
  }

  public void setToSportBookStyle(String userName) {
    this.setUserGreetingText(AppUtils.getFormattedString(R.string.hub___header_user_greeting, userName == null ? "" : userName));
    this.setSearchHintText(AppUtils.getString(R.string.search___hint));
    this.setDescriptionText(AppUtils.getString(R.string.hub___header_description));
  }

  public void setUserGreetingText(String userGreetingText) {
    TextView textView = this.greetingText;
    if (textView != null) textView.setText(userGreetingText);
  }

  public void setUserName(String userName) {
    this.setUserGreetingText(AppUtils.getFormattedString(R.string.hub___header_user_greeting, userName));
  }

  public void setViewFactory(ViewFactory viewFactory) {
    this.viewComponentFactory = viewFactory;
  }
}
