/*
 * Plain holder of a path, sport id and sport name; unlike its neighbours it does not extend
 * BaseModelDto, so it has no initModelMap.
 */
package gr.valdelor.sportsbook.models;

public class SportsTreeDto {
    String u;
    String i;
    String d;

    public String getPath() {
        return u;
    }

    public String getSportId() {
        return i;
    }

    public String getSportName() {
        return d;
    }

    public void setPath(String path) {
        this.u = path;
    }

    public void setSportId(String sportId) {
        this.i = sportId;
    }

    public void setSportName(String sportName) {
        this.d = sportName;
    }
}
