package de.valvidex.core.facetec;

/**
 * Whether a FaceTec session is running.
 */
public class FaceTecSessionState {

    public static volatile boolean running;

    public static void start() {
        running = true;
    }

    public static void finish() {
        running = false;
    }
}
