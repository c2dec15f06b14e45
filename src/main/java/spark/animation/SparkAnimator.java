/*
 * Marker interface with no methods; ValueAnimatorWrapper implements it.
 */
package spark.animation;

public interface SparkAnimator {
}
