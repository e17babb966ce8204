package gr.valdelor.sportsbook.viewModels;

/**
 * One row of the live sorting dialog: its title and the icons shown when it is not and when it
 * is the selected sort mode.
 */
public class SortOption {

    public final String title;
    public final int unselectedIconRes;
    public final int selectedIconRes;

    public SortOption(String title, int unselectedIconRes, int selectedIconRes) {
        this.title = title;
        this.unselectedIconRes = unselectedIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    @Override
    public String toString() {
        return title;
    }
}
