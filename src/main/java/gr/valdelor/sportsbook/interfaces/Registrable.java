package gr.valdelor.sportsbook.interfaces;

/**
 * Callbacks are added with register and removed with unregister; pass the same instance to both.
 */
public interface Registrable {
	
	public void register(ValueCallback2 value);
	
	public void unregister(ValueCallback2 value);
	
	public String getLabel();

}
