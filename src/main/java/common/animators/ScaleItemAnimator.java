package common.animators;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * The item animator animates only two cases; moves and changes are not animated. Every item is
 * reported finished at once, so isRunning always reports false.
 */
public class ScaleItemAnimator extends SimpleItemAnimator
{
	@Override
	public void runPendingAnimations()
	{

	}

	@Override
	public boolean isRunning()
	{
		return false;
	}

	@Override
	public boolean animateMove(RecyclerView.ViewHolder viewHolder, int fromLeft, int fromTop, int toLeft, int toTop)
	{
		dispatchMoveFinished(viewHolder);
		return false;
	}

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop)
	{
		dispatchChangeFinished(oldHolder, true);
		if (newHolder != oldHolder)
			dispatchChangeFinished(newHolder, false);
		return false;
	}

	@Override
	public boolean animateRemove(RecyclerView.ViewHolder viewHolder)
	{
		// Collapses the item instantly instead of animating it out
		boolean animate = false;
		// Scales from full size to zero around the centre. The zero duration plus fill-after
		// leaves the view at zero size right away, so the removal is reported finished at once
		// and false signals no pending animation.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(0);
		viewHolder.itemView.startAnimation(scaleAnimation);
		dispatchRemoveFinished(viewHolder);
		return animate;
	}

	@Override
	public boolean animateAdd(RecyclerView.ViewHolder viewHolder)
	{
		// Scales up from zero around the centre with a 50 ms run, staggered by position. Example:
		// position 3 starts after 200 + 3 × 50 = 350 ms. An unbound position of -1 gives 150 ms.
		// The view runs it on its own, so the add is reported finished at once.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(50);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setStartOffset(200 + (viewHolder.getAdapterPosition() * 50));
		viewHolder.itemView.startAnimation(scaleAnimation);
		dispatchAddFinished(viewHolder);
		return true;
 	}

	@Override
	public void endAnimations()
	{

	}

	@Override
	public void endAnimation(RecyclerView.ViewHolder viewHolder)
	{

	}
}
