/*
 * Animation listener that reveals a path bit by bit: on each frame it copies the leading part of
 * the measured path into a reused Path and hands it to SparkView.
 */
package spark.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.robinhood.spark.SparkView;

public class PathAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final float scale;
    public final Path path;
    public final PathMeasure measure;
    public final SparkView sparkView;

    public PathAnimationUpdater(ValueAnimatorWrapper valueAnimator, float scale, Path path, PathMeasure measure, SparkView sparkView) {
        this.scale = scale;
        this.path = path;
        this.measure = measure;
        this.sparkView = sparkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: an animated value of 0.5 with a scale of 200 copies the segment from 0 to 100
        // along the path.
        final float stop = (Float) animation.getAnimatedValue() * scale;
        path.reset();
        measure.getSegment(0f, stop, path, true);
        sparkView.setAnimationPath(path);
    }
}
