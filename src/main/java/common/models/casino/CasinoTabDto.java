/*
 * Describes one casino tab: an id, a name, a type number and a URL, with type starting at 1 and
 * url starting as a non-null string.
 */
package common.models.casino;

public class CasinoTabDto {
    private int tid;
    private String tn;
    private int type = 1;
    private String url = "";

    public int getTabId() {
        return tid;
    }

    public String getTabName() {
        return tn;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setTabName(String tabName) {
        this.tn = tabName;
    }

    /**
     * Despite its name, this setter writes tid, the value getTabId returns.
     */
    public void setTableId(int tabId) {
        this.tid = tabId;
    }

    public void setType(int val) {
        this.type = val;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
