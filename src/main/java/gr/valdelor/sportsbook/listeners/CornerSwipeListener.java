/*
 * Makes a view draggable and snaps it to one of four corner positions. onTouch passes each event
 * to a GestureDetector first. A fling the detector recognises is mapped to a Corner, sent to
 * SwipeCallback.onSwipe, and the drag logic is skipped. Otherwise the view follows the finger
 * using offsets stored on ACTION_DOWN. On release, the gesture either counts as a tap or the view
 * snaps to the corner of the quadrant under the finger. Call setCallback before events arrive,
 * because the gesture listener calls the callback with no null check.
 */
package gr.valdelor.sportsbook.listeners;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import common.helpers.AppUtils;

public class CornerSwipeListener extends TouchListenerBase implements View.OnTouchListener {
	
	public static interface SwipeCallback {
		public void onSwipe(Corner corner);
		public void onTap();
	}
	
	class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		/**
		 * Quadrants are numbered 1 top-left, 2 top-right, 3 bottom-right and 4 bottom-left, and
		 * points on the centre lines count as right or bottom, so (540, 100) on a 1080x1920 screen
		 * gives 2.
		 */
		private int getScreenQuadrant (int x, int y) {
			if (x < screenWidth / 2 && y < screenHeight / 2) {
				return 1;
			} else if (x >= screenWidth / 2 && y < screenHeight / 2) {
				return 2;
			} else if (x >= screenWidth / 2 && y >= screenHeight / 2) {
				return 3;
			} else {
				return 4;
			}
		}
		
		/**
		 * A move counts on an axis when it covers at least 80 px at 400 px/s or more on that axis.
		 * Returning false hands the gesture back to the drag logic in onTouch.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || e2 == null) {
				AppUtils.logDebug("Fling motion event input was null");
				return false;
			}
			//User is flinging to the right
			if (e2.getRawX() > e1.getRawX() && Math.abs(e2.getRawX() - e1.getRawX()) >= 80 && Math.abs(velocityX) >= 400) {
				//Direction towards bottom
				if (e2.getRawY() > e1.getRawY() && Math.abs(e2.getRawY() - e1.getRawY()) >= 80 && Math.abs(velocityY) >= 400) {
					callback.onSwipe(Corner.DOWN_RIGHT);
				} else if (e1.getRawY() > e2.getRawY() && Math.abs(e1.getRawY() - e2.getRawY()) >= 80 && Math.abs(velocityY) >= 400) {
					callback.onSwipe(Corner.UP_RIGHT);
				} else {
					// A mostly horizontal fling picks up or down by its start quadrant. A fling
					// from (100, 200) to (400, 220) at velocityX 1200 on a 1080x1920 screen starts
					// in quadrant 1, so it gives UP_RIGHT.
					if (getScreenQuadrant((int)e1.getRawX(), (int)e1.getRawY()) != 1) {
						callback.onSwipe(Corner.DOWN_RIGHT);
					} else {
						callback.onSwipe(Corner.UP_RIGHT);
					}
				}
				return true;
				//User is flinging to the left
			} else if (e2.getRawX() < e1.getRawX() && Math.abs(e2.getRawX() - e1.getRawX()) >= 80 && Math.abs(velocityX) >= 400) {
				//Direction towards bottom
				if (e2.getRawY() > e1.getRawY() && Math.abs(e2.getRawY() - e1.getRawY()) >= 80 && Math.abs(velocityY) >= 400) {
					callback.onSwipe(Corner.DOWN_LEFT);
				} else if (e1.getRawY() > e2.getRawY() && Math.abs(e1.getRawY() - e2.getRawY()) >= 80 && Math.abs(velocityY) >= 400){
					callback.onSwipe(Corner.UP_LEFT);
				} else {
					if (getScreenQuadrant((int)e1.getRawX(), (int)e1.getRawY()) != 2) {
						callback.onSwipe(Corner.DOWN_LEFT);
					} else {
						callback.onSwipe(Corner.UP_LEFT);
					}
					
				}
				return true;
				//User is not flinging horizontally
			} else {
				//User is flinging down
				if (e2.getRawY() > e1.getRawY() && Math.abs(e2.getRawY() - e1.getRawY()) >= 80 && Math.abs(velocityY) >= 400) {
					// With no qualifying horizontal move, the side comes from the start quadrant:
					// a down fling goes right only from quadrant 2, and an up fling goes right
					// only from quadrant 3.
					if (getScreenQuadrant((int)e1.getRawX(), (int)e1.getRawY()) != 2) {
						callback.onSwipe(Corner.DOWN_LEFT);
					} else {
						callback.onSwipe(Corner.DOWN_RIGHT);
					}
					return true;
					//User is flinging up
				} else if (e1.getRawY() > e2.getRawY() && Math.abs(e2.getRawY() - e1.getRawY()) >= 80 && Math.abs(velocityY) >= 400) {
					if (getScreenQuadrant((int)e1.getRawX(), (int)e1.getRawY()) != 3) {
						callback.onSwipe(Corner.UP_LEFT);
					} else {
						callback.onSwipe(Corner.UP_RIGHT);
					}
					return true;
				}
			}
			
			return false;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			callback.onTap();
			return true;
		}
		
	}
	
	/**
	 * Each constant's ordinal plus one equals the getScreenQuadrant number of the matching screen
	 * area.
	 */
	public static enum Corner {
		//The naming is synchronized with the display quadrants
		UP_LEFT,
		UP_RIGHT,
		DOWN_RIGHT,
		DOWN_LEFT;
	}
	
	/**
	 * Last corner passed to animateToCorner, and DOWN_RIGHT until the first snap.
	 */
	private Corner corner = Corner.DOWN_RIGHT;
	/**
	 * Each array holds x at index 0 and y at index 1, applied as the view's parent-relative x and
	 * y.
	 */
	private int[] upLeftPosition;
	private int[] upRightPosition;
	private int[] downRightPosition;
	private int[] downLeftPosition;
	private int screenWidth;
	private int screenHeight;
	private Activity activity;
	private View targetView;
	private SwipeCallback callback;
	
	public CornerSwipeListener (Activity activity, int[] upLeftPosition, int[] upRightPosition, int[] downRightPosition, int[] downLeftPosition, View targetView) {
		super();
		final int[] screenSize = AppUtils.getScreenSize(activity);
		this.upLeftPosition = upLeftPosition;
		this.upRightPosition = upRightPosition;
		this.downRightPosition = downRightPosition;
		this.downLeftPosition = downLeftPosition;
		screenWidth = screenSize[0];
		screenHeight = screenSize[1];
		gestureDetector = new GestureDetector(activity, new FlingGestureListener());
		this.activity = activity;
		this.targetView = targetView;
	}
	
	/**
	 * Uses the same split as getScreenQuadrant: with halfScreenWidth 540, x = 540 counts as right.
	 */
	private Corner computeCorner (int x, int y, int halfScreenWidth, int halfScreenHeight) {
		if (x < halfScreenWidth) {
			// UpLeft
			if (y < halfScreenHeight) {
				return Corner.UP_LEFT;
			//downLeft
			} else {
				return Corner.DOWN_LEFT;
			}
		} else {
			// UpRight
			if (y < halfScreenHeight) {
				return Corner.UP_RIGHT;
			//downRight
			} else {
				return Corner.DOWN_RIGHT;
			}
		}
	}
	
	/**
	 * Adding the ACTION_DOWN offset keeps the grab point under the finger. A view at x 300 grabbed
	 * at raw x 350 gets offset -50, so a finger at raw x 450 puts the view at 400.
	 */
	private void moveView (View touchedView, MotionEvent event) {
		touchedView
		.animate()
		.x(event.getRawX() + offsetX)
		.y(event.getRawY() + offsetY)
		.setDuration(0)
		.start();
	}
	
	public Corner getCorner () {
		return corner;
	}
	
	public void setCallback (SwipeCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Rereads the screen size as well, and builds the detector only if none exists.
	 */
	public void setPositions (int[] upLeftPosition, int[] upRightPosition, int[] downRightPosition, int[] downLeftPosition) {
		final int[] screenSize = AppUtils.getScreenSize(activity);
		this.upLeftPosition = upLeftPosition;
		this.upRightPosition = upRightPosition;
		this.downRightPosition = downRightPosition;
		this.downLeftPosition = downLeftPosition;
		screenWidth = screenSize[0];
		screenHeight = screenSize[1];
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(activity, new FlingGestureListener());
		}
	}
	
	public void animateToCorner (View view, Corner corner) {
		// When targetView is GONE, only the two upper corners move down, by its last laid-out
		// height.
		int shiftY = 0;
		if (targetView.getVisibility() == View.GONE) {
			shiftY = targetView.getHeight();
		}
		this.corner = corner;
		switch (corner) {
		
			case UP_LEFT:
				view.animate()
				.x(upLeftPosition[0])
				.y(upLeftPosition[1] + shiftY)
				.setDuration(100)
				.setInterpolator(new DecelerateInterpolator())
				.start();
				break;
				
			case UP_RIGHT:
				view.animate()
				.x(upRightPosition[0])
				.y(upRightPosition[1] + shiftY)
				.setDuration(100)
				.setInterpolator(new DecelerateInterpolator())
				.start();
				break;
				
			case DOWN_RIGHT:
				view.animate()
				.x(downRightPosition[0])
				.y(downRightPosition[1])
				.setDuration(100)
				.setInterpolator(new DecelerateInterpolator())
				.start();
				break;
				
			default:
				view.animate()
				.x(downLeftPosition[0])
				.y(downLeftPosition[1])
				.setDuration(100)
				.setInterpolator(new DecelerateInterpolator())
				.start();
			break;
				
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// After a recognised fling the view is neither moved nor snapped here, and what follows is
		// left to the callback.
		if (gestureDetector.onTouchEvent(event)) {
			return false;
		}

		// Keeps the parent from intercepting. DOWN, MOVE, UP and CANCEL all return before the flag
		// is cleared below.
		view.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Stores the difference between the view's parent-relative position and the
				// finger's screen position, which moveView adds back.
				offsetX = view.getX() - event.getRawX();
				offsetY = view.getY() - event.getRawY();
				downX = event.getRawX();
				downY = event.getRawY();
				return true;
	
			case MotionEvent.ACTION_MOVE:
				moveView(view, event);
				return true;
	
			case MotionEvent.ACTION_UP:
				// Movement under 10 px on both axes is a tap: down at (500, 900) and up at (505,
				// 903) hides the view, fires its click and returns false.
				if ((Math.abs(downX - event.getRawX()) < 10) && ((Math.abs(downY - event.getRawY()) < 10))) {
					view.setVisibility(View.GONE);
					view.performClick();
				} else {
					animateToCorner(view, computeCorner((int)event.getRawX(), (int)event.getRawY(), screenWidth/2, screenHeight/2));
					return true;
				}
				return false;
	
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture also snaps, using its last reported position.
				animateToCorner(view, computeCorner((int)event.getRawX(), (int)event.getRawY(), screenWidth/2, screenHeight/2));
				return true;
	
			default:
				break;

		}
		view.getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}

}
