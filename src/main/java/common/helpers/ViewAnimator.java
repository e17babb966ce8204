package common.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Small view animations shared by the screens: fades that end in VISIBLE/GONE, height
 * expand/collapse, slides, rotations and click/selection feedback. Start actions run when the
 * animation starts, end actions when it ends (also after a cancel).
 */
public class ViewAnimator {
    private static final long DEFAULT_DURATION = 300L;

    private static Animator.AnimatorListener actions(final Runnable onStart, final Runnable onEnd) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null)
                    onStart.run();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null)
                    onEnd.run();
            }
        };
    }

    /**
     * Fades the view in (made VISIBLE first) or out (GONE at the end). The animator is started
     * and returned, so callers may adjust and restart it.
     */
    public static Animator animateVisibility(final View view, final boolean visible, Runnable onStart, final Runnable onEnd) {
        return animateVisibility(view, visible, onStart, onEnd, (int) DEFAULT_DURATION);
    }

    public static Animator animateVisibility(final View view, final boolean visible, Runnable onStart, final Runnable onEnd, int duration) {
        return animateVisibility(view, duration, visible, onEnd, onStart, 0);
    }

    public static Animator animateVisibility(final View view, int duration, final boolean visible, final Runnable onEnd, Runnable onStart, int delay) {
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, visible ? 0f : view.getAlpha(), visible ? 1f : 0f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(actions(onStart, null));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
                if (onEnd != null)
                    onEnd.run();
            }
        });
        animator.start();
        return animator;
    }

    public static Animator animateOut(View view, boolean visible, Runnable onStart, Runnable onEnd) {
        return animateVisibility(view, visible, onStart, onEnd);
    }

    public static Animator animateOut(View view, boolean visible, Runnable onStart, Runnable onEnd, int duration) {
        return animateVisibility(view, visible, onStart, onEnd, duration);
    }

    public static Animator fadeView(View view, boolean visible, Runnable onStart, Runnable onEnd) {
        return animateVisibility(view, visible, onStart, onEnd);
    }

    public static Animator animateView(View view, boolean visible, Runnable onStart, Runnable onEnd) {
        return animateVisibility(view, visible, onStart, onEnd);
    }

    public static Animator animateReveal(View view, boolean visible, Runnable onStart, Runnable onEnd) {
        return animateVisibility(view, visible, onStart, onEnd);
    }

    /**
     * Fades the view in after the delay.
     */
    public static void animateIn(View view, long duration, int delay) {
        animateVisibility(view, (int) duration, true, null, null, delay);
    }

    public static void hide(View view) {
        animateVisibility(view, false, null, null);
    }

    public static void hideView(View view, Runnable onEnd) {
        animateVisibility(view, false, null, onEnd);
    }

    /**
     * Grows the view from height 0 to its measured height.
     */
    public static void expand(View view) {
        expand(view, null);
    }

    public static void expand(final View view, Runnable onEnd) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()) != null ? ((View) view.getParent()).getWidth() : 0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.addUpdateListener(a -> {
            view.getLayoutParams().height = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.addListener(actions(null, onEnd));
        animator.setDuration(DEFAULT_DURATION);
        animator.start();
    }

    /**
     * Shrinks the view to height 0 and makes it GONE.
     */
    public static void collapse(View view) {
        collapse(view, null);
    }

    private static void collapse(final View view, Runnable onEnd) {
        final int start = view.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.addUpdateListener(a -> {
            view.getLayoutParams().height = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.addListener(actions(null, onEnd));
        animator.setDuration(DEFAULT_DURATION);
        animator.start();
    }

    public static void toggle(View view) {
        toggleThen(view, null);
    }

    /**
     * Expands a hidden view or collapses a shown one, then runs the action.
     */
    public static void toggleThen(View view, Runnable then) {
        if (view.getVisibility() == View.VISIBLE)
            collapse(view, then);
        else
            expand(view, then);
    }

    /**
     * Slides the view down into place from the given distance above it.
     */
    public static void slideIn(View view, int distance, int duration, Runnable onEnd) {
        view.setTranslationY(-distance);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -distance, 0f);
        animator.setDuration(duration);
        animator.addListener(actions(null, onEnd));
        animator.start();
    }

    /**
     * Moves the view vertically from one offset to another.
     */
    public static void animateBetween(View view, int duration, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Short press feedback: scales down and back.
     */
    public static void animateClick(View view, int duration, int delay) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(duration).setStartDelay(delay)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(duration).setStartDelay(0).start())
                .start();
    }

    public static void animateSelected(View view) {
        view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
    }

    public static void animateDeselected(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(150L).start();
    }

    /**
     * Briefly dims and restores the view to draw attention to a changed value.
     */
    public static void highlightView(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f, 1f);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Spins the view by the given number of turns, repeated repeatCount times; the returned
     * animator's repeat count can be lowered to finish sooner.
     */
    public static ObjectAnimator rotateView(View view, boolean clockwise, int turns, int repeatCount, long duration, Runnable onStart, Runnable onEnd) {
        float degrees = 360f * turns * (clockwise ? 1 : -1);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, degrees);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.addListener(actions(onStart, onEnd));
        animator.start();
        return animator;
    }

    /**
     * Runs the action on the view's thread after the delay, then the follow-up.
     */
    public static void runDelayed(View view, long delay, Runnable action, Runnable then) {
        view.postDelayed(() -> {
            if (action != null)
                action.run();
            if (then != null)
                then.run();
        }, delay);
    }

    /**
     * Animates child additions and removals of the group with the given duration.
     */
    public static void animateLayoutChanges(ViewGroup group, long duration) {
        if (group == null)
            return;
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(duration);
        group.setLayoutTransition(transition);
    }

    /**
     * Caps the scroll view's height, scrolls it to its end and then runs the action.
     */
    public static void scrollToEnd(View view, int maxHeight, Runnable then) {
        if (view == null)
            return;
        view.post(() -> {
            if (view.getHeight() > maxHeight) {
                view.getLayoutParams().height = maxHeight;
                view.requestLayout();
            }
            if (view instanceof ScrollView)
                ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
            if (then != null)
                then.run();
        });
    }
}
