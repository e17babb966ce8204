/*
 * A TabLayout whose tabs carry a custom view with icon, title, count badge and virtual-live
 * marker, each set through a TabItemBuilder cached per tab position. The populate methods fill an
 * empty layout once from sports, a sports tree, navigation items or hub sports. updateSportTabs
 * instead resizes and rewrites the strip to a fixed shape: All, optional Highlights, My Live, one
 * tab per sport, then Streams. Callers get a builder from newTab or newTabWithId, chain setters,
 * and must call apply to push badge, marker and icon state and attach the view.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.SessionManager;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.helpers.SportsDataManager;
import gr.valdelor.sportsbook.models.NavItemDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.SportsTreeDto;
import gr.valdelor.sportsbook.models.hub.HubSportDto;

import java.util.ArrayList;
import java.util.List;

public class BadgeTabLayout extends TabLayout {

    /**
     * Keyed by tab.getPosition(). Entries stay until clearBuilders or resetBuilders runs, and a cached
     * builder keeps the layout it was created with.
     */
    final private SparseArray<TabItemBuilder> builders = new SparseArray<>();
    /**
     * Starts true, so the Highlights tab never appears until a caller clears this flag, whatever
     * the site config says.
     */
    private boolean shouldHideHighlights = true;

    public boolean getShouldHideHighlights() {
        return shouldHideHighlights;
    }

    public void setShouldHideHighlights(boolean shouldHideHighlights) {
        this.shouldHideHighlights = shouldHideHighlights;
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * apply only calls this for counts above zero, so from there the plain Integer.toString branch
     * is the one taken.
     */
    private static String toSignedString(int i) {
        if (i < 0) {
            return "-" + toSignedString(-i);
        } else {
            return Integer.toString(i);
        }
    }

    /**
     * Counts the tabs that are not sports: All, My Live and Streams, plus Highlights when it is
     * shown, so 3 or 4.
     */
    private int getFixedTabCount() {
        return 3 + (shouldShowHighlights() ? 1 : 0);
    }

    /**
     * Highlights needs the local flag off and a personalisation config present. Logged-in users
     * then depend on the live-event config's enabled switch, and guests on its popularity switch.
     */
    private boolean shouldShowHighlights() {
        return !shouldHideHighlights && ((SessionManager.getInstance().isLoggedIn() && SiteConfigManager.getInstance().getSiteConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getSiteConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isEnabled())
                || (!SessionManager.getInstance().isLoggedIn() && SiteConfigManager.getInstance().getSiteConfig().getSportsbookPersonalisationConfig() != null && SiteConfigManager.getInstance().getSiteConfig().getSportsbookPersonalisationConfig().getHighlightsLiveEventConfig().isPopularityEnabled()));
    }

    /**
     * A count of zero or less gives the same tab with the badge hidden; a positive count is shown
     * as a number in the badge.
     */
    private void addMyLiveTab(int liveEventCount, int tabPosition) {
        if (liveEventCount <= 0) {
            newTab(tabPosition, R.layout.tab_sports_item_dark)
                    .setIcon(R.drawable.sport_my_live)
                    .setTitle(AppUtils.getString(R.string.tab___my_live))
                    .hideBadge()
                    .hideVirtualLive()
                    .apply();
        } else {
            newTab(tabPosition, R.layout.tab_sports_item_dark)
                    .setIcon(R.drawable.sport_my_live)
                    .setTitle(AppUtils.getString(R.string.tab___my_live)).hideVirtualLive()
                    .showBadge()
                    .setBadgeCount(liveEventCount)
                    .apply();
        }
    }

    /**
     * Both this and resetBuilders empty the builder cache. The next newTab call for a position
     * then builds a fresh builder, which reuses the tab's current custom view and re-reads badge
     * state from it.
     */
    public void clearBuilders() {
        builders.clear();
    }

    public void resetBuilders() {
        builders.clear();
    }

    /**
     * Runs only on an empty layout with a non-empty list. Null sports are skipped, so the tab
     * count can end up smaller than the list.
     */
    public void populateSports(ArrayList<SportDto> sports) {
        if (getTabCount() > 0 || !AppUtils.isNotEmpty(sports)) {
            return;
        }

        for (final SportDto sport : sports) {
            if (sport == null) {
                continue;
            }

            // The tab is added first so that getTabCount() - 1 is its position when the builder is
            // looked up.
            addTab(newTab());
            newTab(getTabCount() - 1, R.layout.tab_sports_item_light)
                    .setIcon(SportIcons.getInstance().getSportIcon(sport.getSportId()))
                    .setTitle(sport.getSportName())
                    .hideBadge()
                    .hideVirtualLive()
                    .apply();
        }
    }

    /**
     * The target tab count is sports.size() plus the fixed tabs. For example, 5 sports with
     * Highlights shown gives 9 tabs: All at 0, Highlights at 1, My Live at 2, sports at 3 to 7 and
     * Streams at 8. Any exception, such as from a null list, is logged and the rest of the update
     * is skipped.
     */
    public void updateSportTabs(ArrayList<SportDto> sports, int liveEventCount) {

        try {
            // Tabs are appended or trimmed at the end first, so every position the following loop
            // visits exists.
            if (sports.size() + getFixedTabCount() > getTabCount()) {
                for (int i = getTabCount(); i < sports.size() + getFixedTabCount(); i++) {
                    addTab(newTab());
                }
            } else if (sports.size() + getFixedTabCount() < getTabCount()) {

                for (int i = getTabCount() - 1; i >= sports.size() + getFixedTabCount(); i--) {
                    removeTabAt(i);
                }
            }

            for (int i = 0; i < getTabCount(); i++) {
                // Read inside the loop because removing the Streams tab lowers the count.
                int lastTabPosition = getTabCount() - 1;

                switch (i) {
                    case 0:
                        newTab(i, R.layout.tab_sports_item_dark)
                                .setIcon(R.drawable.sport_thunder)
                                .setTitle(AppUtils.getString(R.string.tab___all))
                                .hideBadge()
                                .hideVirtualLive()
                                .apply();
                        break;
                    case 1:
                        // Position 1 is Highlights when it is shown, otherwise My Live, which
                        // shifts every later tab by one.
                        if (shouldShowHighlights()) {
                            newTab(i, R.layout.tab_sports_item_dark)
                                    .setIcon(R.drawable.ic_hot)
                                    .setTitle(AppUtils.getString(R.string.tab___highlights))
                                    .hideBadge()
                                    .hideVirtualLive()
                                    .apply();
                        } else {
                            addMyLiveTab(liveEventCount, i);
                        }
                        break;
                    case 2:
                        if (shouldShowHighlights()) {
                            addMyLiveTab(liveEventCount, i);
                        } else if (i == lastTabPosition) {
                            if (SiteConfigManager.getInstance().getSiteConfig().isStreamsDisabled()) {
                                removeTabAt(i);
                            } else {
                                newTab(i, R.layout.tab_sports_item_dark)
                                        .setIcon(R.drawable.sport_stream)
                                        .setTitle(AppUtils.getString(R.string.tab___streams))
                                        .hideBadge()
                                        .hideVirtualLive()
                                        .apply();
                            }
                        } else {
                            // Subtracting the fixed count minus one skips the leading fixed tabs:
                            // without Highlights, tab 2 reads sport 0. Sport tabs do not call
                            // hideVirtualLive, so they keep whatever virtual-live flag the cached
                            // builder holds, which is false for a new builder.
                            final SportDto sport = sports.get(i - (getFixedTabCount() - 1));
                            newTab(i, R.layout.tab_sports_item_dark)
                                    .setIcon(SportIcons.getInstance().getSportIcon(sport.getSportId()))
                                    .setTitle(sport.getSportName())
                                    .hideBadge()
                                    .apply();
                        }
                        break;
                    default:
                        // Every position past 2 except the last is a sport tab. The last is
                        // Streams, and it is removed when the site config disables streams.
                        if (i == lastTabPosition) {
                            if (SiteConfigManager.getInstance().getSiteConfig().isStreamsDisabled()) {
                                removeTabAt(i);
                            } else {
                                newTab(i, R.layout.tab_sports_item_dark)
                                        .setIcon(R.drawable.sport_stream)
                                        .setTitle(AppUtils.getString(R.string.tab___streams))
                                        .hideBadge()
                                        .hideVirtualLive()
                                        .apply();
                            }
                        } else {
                            // Same index mapping as at position 2: with Highlights the offset is
                            // 3, so tab 5 reads sport 2.
                            final SportDto sport = sports.get(i - (getFixedTabCount() - 1));
                            newTab(i, R.layout.tab_sports_item_dark)
                                    .setIcon(SportIcons.getInstance().getSportIcon(sport.getSportId()))
                                    .setTitle(sport.getSportName())
                                    .hideBadge()
                                    .apply();
                        }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * A null tree, or one with fewer than two entries, is handed to SportsDataManager to fetch,
     * with both callbacks passed on. Otherwise tabs are built from the given tree, but only while
     * the layout is still empty.
     */
    public void populateSportsTree(ArrayList<SportsTreeDto> sportsTree, boolean addHot, Runnable runAfterPopulation, Runnable runOnError) {

        if (sportsTree == null
                || sportsTree.size() < 2) {
            SportsDataManager.getInstance().fetchSportsTree(runAfterPopulation, runOnError);
        } else {
            if (runOnError != null) {
                runOnError.run();
            }

            if (getTabCount() > 0) {
                return;
            }

            if (getTabCount() != sportsTree.size() + 1) {
                removeAllTabs();

                // With addHot the Hot tab takes position 0 and the sport tabs follow it.
                if (addHot) {
                    addTab(newTab());

                    newTab(0, R.layout.tab_sports_item_light)
                            .setIcon(R.drawable.ic_hot)
                            .setTitle(AppUtils.getString(R.string.tab___hot))
                            .hideBadge()
                            .hideVirtualLive()
                            .apply();
                }

                for (final SportsTreeDto sport : sportsTree) {
                    if (sport == null) {
                        continue;
                    }

                    addTab(newTab());

                    // Only without the Hot tab are sport IDs stored as tab tags. With it, newTab
                    // clears the tag and setTitle then stores the sport name there.
                    if (!addHot) {
                        newTabWithId(getTabCount() - 1, R.layout.tab_sports_item_light, sport.getSportId())
                                .setIcon(SportIcons.getInstance().getSportIcon(sport.getSportId()))
                                .setTitle(sport.getSportName())
                                .hideBadge()
                                .hideVirtualLive()
                                .apply();
                    } else {
                        newTab(getTabCount() - 1, R.layout.tab_sports_item_light)
                                .setIcon(SportIcons.getInstance().getSportIcon(sport.getSportId()))
                                .setTitle(sport.getSportName())
                                .hideBadge()
                                .hideVirtualLive()
                                .apply();
                    }
                }
            }
        }
    }

    /**
     * Runs only on an empty layout. Every entry must be non-null, because none are skipped here.
     */
    public void populateNavItems(List<NavItemDto> navItems) {
        if (getTabCount() > 0) {
            return;
        }

        for (final NavItemDto navItem : navItems) {
            addTab(newTab());
            newTab(getTabCount() - 1, R.layout.tab_sports_item_light)
                    .setIcon(SportIcons.getInstance().getSportIcon(navItem.getNavItemId()))
                    .setTitle(navItem.getNavItemName())
                    .hideBadge()
                    .hideVirtualLive()
                    .apply();
        }
    }

    /**
     * Builds icon-only tabs tagged with each hub sport's ID, only on an empty layout, and skips
     * null entries.
     */
    public void populateHubSports(List<HubSportDto> hubSports) {
        if (getTabCount() > 0) {
            return;
        }

        if (getTabCount() != hubSports.size() + 1) {
            removeAllTabs();

            for (final HubSportDto hubSport : hubSports) {
                if (hubSport == null) {
                    continue;
                }

                addTab(newTab());
                newTabWithId(getTabCount() - 1, R.layout.tab_sports_item_light_no_title, hubSport.getId())
                        .setIcon(SportIcons.getInstance().getSportIcon(hubSport.getId()))
                        .hideBadge()
                        .hideVirtualLive()
                        .hideTitle()
                        .apply();
            }
        }
    }

    /**
     * Looks up or creates the builder for the tab at position. The tag is cleared to null here, so
     * a later setTitle stores the title as the tag.
     */
    public TabItemBuilder newTab(int position, int layoutResId) {
        return getOrCreateBuilder(getTabAt(position), layoutResId, null);
    }

    /**
     * Same as newTab, but tags the tab with id. Unless id is null, setTitle leaves that tag in
     * place.
     */
    public TabItemBuilder newTabWithId(int position, int layoutResId, String id) {
        return getOrCreateBuilder(getTabAt(position), layoutResId, id);
    }

    public TabItemBuilder getOrCreateBuilder(Tab tab, int layoutResId, String id) {
        // getTabAt returns null for a position outside the current tabs, so the caller must add
        // the tab before asking for its builder.
        if (tab == null) {
            throw new IllegalArgumentException("Tab must not be null");
        }

        tab.setTag(id);
        // An existing builder for the same tab is returned as is, so layoutResId only matters the
        // first time a key is seen for that tab.
        TabItemBuilder builder = builders.get(tab.getPosition());
        // A cached builder that holds a different Tab object at the same position is replaced, as
        // happens after tabs are removed and re-added.
        if (null == builder || builder.tab != tab) {
            builder = new TabItemBuilder(this, tab, layoutResId);
            builders.put(tab.getPosition(), builder);
        }

        return builder;
    }

    /**
     * Holds a tab's custom view, its looked-up child views and pending icon, badge and
     * virtual-live state, with setters that return this for chaining. Icon, badge and virtual-live
     * setters only record state that apply later writes, while the title setters change the view
     * at once.
     */
    public static final class TabItemBuilder {
        final View view;
        final Tab tab;
        int iconRes;

        ImageView icon;
        TextView badge;
        TextView title;
        ImageView virtualLiveIcon;

        /**
         * Integer.MIN_VALUE marks that there is no count. apply hides the badge for it, as for any
         * count of zero or less.
         */
        int badgeCount = Integer.MIN_VALUE;
        boolean badgeVisible = false;
        boolean virtualLiveVisible = false;

        public TabItemBuilder setBadgeCount(int count) {
            badgeCount = count;

            return this;
        }

        public void apply() {
            if (view == null) {
                return;
            }
            if (badge != null) {
                if (badgeVisible) {
                    // A shown badge still hides for a count of zero or less, for example
                    // setBadgeCount(0) after showBadge.
                    if (badgeCount > 0) {
                        badge.setText(toSignedString(badgeCount));
                        badge.setVisibility(VISIBLE);
                    } else {
                        badge.setVisibility(GONE);
                    }
                } else {
                    badge.setVisibility(GONE);
                }
            }
            if (virtualLiveIcon != null) {
                virtualLiveIcon.setVisibility(virtualLiveVisible ? VISIBLE : GONE);
            }

            if (icon != null) {
                icon.setImageResource(iconRes);
            }

            // The view is attached last, so the tab receives it with badge, marker and icon
            // already updated.
            tab.setCustomView(view);
        }

        public TabItemBuilder showBadge() {
            badgeVisible = true;
            return this;
        }

        public TabItemBuilder showVirtualLive() {
            virtualLiveVisible = true;
            return this;
        }

        public TabItemBuilder setIcon(int icon) {
            iconRes = icon;
            return this;
        }

        public TabItemBuilder hideBadge() {
            badgeVisible = false;
            return this;
        }

        public TabItemBuilder hideVirtualLive() {
            virtualLiveVisible = false;
            return this;
        }

        /**
         * Marks the view as selected and selects the tab right away, without waiting for apply.
         */
        public TabItemBuilder markSelected() {
            if (view != null) {
                view.setSelected(true);
            }
            tab.select();
            return this;
        }

        public TabItemBuilder hideTitle() {
            if (title != null) {
                title.setVisibility(GONE);
            }
            return this;
        }

        public TabItemBuilder setTitle(String title) {
            // The tab-level call runs only while tab.getTag() is null, but the title view is updated
            // every time.
            if (tab.getTag() == null) {
                tab.setTag(title);
            }
            if (this.title != null) {
                this.title.setText(title);
            }
            return this;
        }

        public TabItemBuilder setTypeface(Typeface typeface) {
            if (title != null) {
                title.setTypeface(typeface);
            }
            return this;
        }

        /**
         * If the tab already has a custom view, that view is reused and layoutId is ignored.
         * Otherwise layoutId is inflated with this layout as parent, without attaching it.
         */
        private TabItemBuilder(TabLayout tabLayout, Tab tab, int layoutId) {
            tabLayout.getContext();
            this.tab = tab;
            this.view = tab.getCustomView() != null ? tab.getCustomView() : LayoutInflater.from(tabLayout.getContext()).inflate(layoutId, tabLayout, false);
            if (this.view != null) {
                this.icon = (ImageView) this.view.findViewById(R.id.tab_icon);
                this.badge = (TextView) this.view.findViewById(R.id.tab_badge);
                this.title = (TextView) this.view.findViewById(R.id.tv_tab_title);
                this.virtualLiveIcon = (ImageView) this.view.findViewById(R.id.iv_virtual_live);
            }

            if (this.badge != null) {
                // Badge state is seeded from the existing view, so a reused view keeps its shown
                // badge and count until a setter changes them. Text that is not a whole number,
                // such as "9+", leaves the count at Integer.MIN_VALUE.
                this.badgeVisible = this.badge.getVisibility() == View.VISIBLE;

                try {
                    this.badgeCount = this.badge.getText().length() > 0
                            ? Integer.parseInt(this.badge.getText().toString())
                            : Integer.MIN_VALUE;

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    this.badgeCount = Integer.MIN_VALUE;
                }
            }
        }
    }
}
