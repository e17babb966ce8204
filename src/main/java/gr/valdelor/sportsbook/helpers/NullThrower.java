package gr.valdelor.sportsbook.helpers;

/**
 * A class that does nothing except throwing a NullPointerException when its method is called
 */
public class NullThrower {

    public static void throwNull() {
        Object object = null;
        // Calling a method on a null reference throws NullPointerException.
        object.getClass();
    }
}
