package gr.valdelor.sportsbook.models.actions;

/**
 * Opens a named screen (type 5; the handler reads the screen name from "n").
 */
public class NavigationAction extends Action {

    private String n;

    public NavigationAction(int type, String screen) {
        this.t = type;
        this.n = screen;
    }

    public String getScreen() {
        return n;
    }
}
