/*
 * Holds the int type code t; subclasses in this package assign it directly.
 */
package gr.valdelor.sportsbook.models.actions;

public class Action {
    int t;
    
    public int getType() {
        return t;
    }
    
    public void setType(int type) {
        this.t = type;
    }
}
