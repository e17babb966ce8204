/*
 * Action holding a url fixed by its constructor, with no setter to change it.
 */
package gr.valdelor.sportsbook.models.actions;

public class OpenUrlAction extends Action {

    private String url;

    public OpenUrlAction(int type, String url) {
        this.t = type;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
