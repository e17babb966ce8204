/*
 * Lets ValueCallback listeners be registered and unregistered, and supplies a label string.
 */
package gr.valdelor.sportsbook.interfaces;

public interface Registrable {
	
	public void register(ValueCallback value);
	
	public void unregister(ValueCallback value);
	
	public String getLabel();

}
