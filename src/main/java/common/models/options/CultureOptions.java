/*
 * Carries a culture string in clt through one getter and one setter.
 */
package common.models.options;

public class CultureOptions {
    String clt;

    public String getCulture() {
        return clt;
    }

    public void setCulture(String culture) {
        this.clt = culture;
    }
}
