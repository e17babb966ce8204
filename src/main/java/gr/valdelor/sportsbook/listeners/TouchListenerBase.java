package gr.valdelor.sportsbook.listeners;

import android.view.GestureDetector;

/**
 * Shared touch state for listeners; subclasses create the detector and fill these fields.
 */
public class TouchListenerBase {

	//Helper gesture detector to detect flings and single taps
	protected GestureDetector gestureDetector;
	//Need to keep x,y offsets of the touch event to position the view under the user's finger 
	protected float offsetX;
	protected float offsetY;
	//Need to record down x,y points to check if we have a tap in the movement detection
	protected float downX;
	protected float downY;
}
