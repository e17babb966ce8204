/*
 * Bundles one tab's name, active icon and the views that show it, plus a badge count that starts
 * at 0. It only stores references, and setting badgeNumber does not touch badgeIcon, so callers
 * must update the badge view themselves.
 */
package gr.valdelor.sportsbook.models;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/*
  this class is used for creating a tabModel needed from the tab view
 */
public class MainTabModel {
  private String tabName;
  private Drawable iconActive;
  private TextView nameTextView;
  private TextView badgeIcon;
  private ImageView iconImageView;
  private View tabView;
  private int badgeNumber;

  /**
   * Parameter order differs from field order: iconImageView and tabView come before badgeIcon,
   * which is last, and since a TextView is also a View, swapped arguments can still compile.
   */
  public MainTabModel(String tabName, Drawable iconActive, TextView nameTextView, ImageView iconImageView, View tabView, TextView badgeIcon) {
    this.tabName = tabName;
    this.iconActive = iconActive;
    this.nameTextView = nameTextView;
    this.iconImageView = iconImageView;
    this.tabView = tabView;
    this.badgeIcon = badgeIcon;
    this.badgeNumber = 0;
  }

  public TextView getBadgeIcon() {
    return badgeIcon;
  }

  public int getBadgeNumber() {
    return badgeNumber;
  }

  public Drawable getIconActive() {
    return iconActive;
  }

  public ImageView getIconImageView() {
    return iconImageView;
  }

  public TextView getNameTextView() {
    return nameTextView;
  }

  public String getTabName() {
    return tabName;
  }

  public View getTabView() {
    return tabView;
  }

  public void setBadgeIcon(TextView badgeIcon) {
    this.badgeIcon = badgeIcon;
  }

  public void setBadgeNumber(int badgeNumber) {
    this.badgeNumber = badgeNumber;
  }

  public void setTabView(View tabView) {
    this.tabView = tabView;
  }
}
