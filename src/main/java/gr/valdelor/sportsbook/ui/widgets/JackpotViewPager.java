package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the jackpot questions. Swiping is limited to the direction the current page
 * allows: all, only left (to the next question), only right, or none.
 */
public class JackpotViewPager extends ViewPager {

    public enum SwipeDirection {
        all, left, right, none
    }

    private float initialX;
    private SwipeDirection direction = SwipeDirection.all;

    public JackpotViewPager(Context context) {
        super(context);
    }

    public JackpotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) {
            return true;
        }
        if (direction == SwipeDirection.none) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = event.getX() - initialX;
            // A finger moving left pages forward (a "left" swipe), moving right pages back.
            if (diffX > 0 && direction == SwipeDirection.left) {
                return false;
            }
            if (diffX < 0 && direction == SwipeDirection.right) {
                return false;
            }
        }
        return true;
    }
}
