/*
 * Callback that receives the selected value as a String.
 */
package gr.valdelor.sportsbook.interfaces;

public interface ValueCallback {

	public void onValueSelected(String value);

}
