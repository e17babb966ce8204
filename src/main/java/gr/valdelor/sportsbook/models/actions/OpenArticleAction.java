/*
 * Marketing action carrying an article id and a description, both set through its one constructor.
 */
package gr.valdelor.sportsbook.models.actions;

public class OpenArticleAction extends MarketingAction {

    private String aid;
    private String d;

    public OpenArticleAction(int type, String articleId, String description) {
        this.t = type;
        this.aid = articleId;
        this.d = description;
    }
    
    public String getArticleId() {
        return aid;
    }
    
    /**
     * True only for type 14, whatever the article id.
     */
    public boolean isMarketing() {
        return this.t == 14;
    }
    
    public void setArticleId(String articleId) {
        this.aid = articleId;
    }
}
