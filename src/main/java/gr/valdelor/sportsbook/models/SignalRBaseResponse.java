package gr.valdelor.sportsbook.models;

/**
 * Envelope of a live-update payload, also used by the REST fallbacks of the live lists:
 * "s" is the sequence number, "r" the data.
 */
public class SignalRBaseResponse<T> {
    Integer s;
    T r;

    public Integer getS() {
        return s;
    }

    public T getR() {
        return r;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    public void setR(T r) {
        this.r = r;
    }
}
