/*
 * Picks the adapter position a horizontal list settles on after a fling. A fling faster than 400
 * in either direction jumps to the last or first visible item, and a slower one stays on the view
 * that LinearSnapHelper picks as the snap view.
 */
package gr.valdelor.sportsbook.helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class BetOfDaySnapHelper extends LinearSnapHelper {

   @Override
   public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

      if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
         return RecyclerView.NO_POSITION;
      }
      View centerView = findSnapView(layoutManager);
      if (centerView == null) {
         return RecyclerView.NO_POSITION;
      }
      int position;

      // The layout manager must be a LinearLayoutManager. Only that type supplies the first and
      // last visible positions. For example, with items 2 to 4 visible, velocityX 600 returns 4
      // and velocityX -600 returns 2.
      final int firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
      final int lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

      final int firstCompletePos = layoutManager.getPosition(centerView);

      if (velocityX > 400) {
         position = lastVisiblePos;
      } else if (velocityX < -400) {
         position = firstVisiblePos;
      } else {
         position = firstCompletePos;
      }

      if (position == RecyclerView.NO_POSITION) {
         return RecyclerView.NO_POSITION;
      }
      return position;
   }
}
