package gr.valdelor.sportsbook.interfaces;

/**
 * Receives the single value chosen, as a string.
 */
public interface ValueCallback2 {

	public void onValueSelected(String value);

}
