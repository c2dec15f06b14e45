/*
 * Animator that forwards duration, start delay, interpolator and running state to an inner float
 * ValueAnimator, so callers set its timing through the Animator API.
 */
package spark.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class ValueAnimatorWrapper extends Animator implements SparkAnimator {

    /**
     * Values run from 0 to 1, so a listener reading getAnimatedValue() gets that fraction.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public long getStartDelay() {
        return animator.getStartDelay();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Returns the wrapper, not the inner animator, so chained calls keep using the wrapper.
     */
    @Override
    public Animator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
    }
}
