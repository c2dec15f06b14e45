/*
 * Keeps typed references to ten child views of one layout rooted at a NestedScrollView, so callers
 * reach them without repeated lookups. The static bind finds each kept view by resource id under
 * the root and feeds it to the constructor, which stores it under its own field name.
 */
package app.ride.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.tordator.tracker.R;

public final class RideDetailViews {
    public final NestedScrollView scrollView;
    public final AppCompatImageView photoView;
    public final AppCompatImageView thumbnailView;
    public final AppCompatImageView iconView;
    public final AppCompatImageView badgeView;
    public final TextView captionText;
    public final AppCompatImageView arrowIcon;
    public final Button actionButton;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Of the 21 parameters only ten are stored; the divider, the guidelines, the card and the
     * time, distance, user name, ride count and join date texts are accepted but dropped.
     */
    public RideDetailViews(NestedScrollView scrollView, View titleDivider, View edgeGuideline, View bottomGuideline, View card, AppCompatImageView photoView, AppCompatImageView thumbnailView, AppCompatImageView iconView, AppCompatImageView badgeView, TextView captionText, TextView rideTitleText, Guideline titleStartGuideline, TextView timeText, AppCompatImageView arrowIcon, TextView subtitleText, TextView distanceText, Guideline mapRatioGuideline, Button ctaButton, TextView userNameText, TextView ridesCountText, TextView joinDateText) {
        this.scrollView = scrollView;
        this.photoView = photoView;
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.captionText = captionText;
        this.arrowIcon = arrowIcon;
        // actionButton holds ctaButton, whose name differs from the field's.
        this.actionButton = ctaButton;
        // The title text parameter is kept under the shorter field name titleText.
        this.titleText = rideTitleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up the profile layout's views under root, the layout's NestedScrollView; views that no
     * field keeps are passed as null.
     */
    public static RideDetailViews bind(View root) {
        // The cast throws ClassCastException if root is not a NestedScrollView, and any id missing
        // under root makes findViewById return null, leaving that field null.
        return new RideDetailViews((NestedScrollView) root, null, null, null, null,
                root.findViewById(R.id.photo_view), root.findViewById(R.id.thumbnail_view),
                root.findViewById(R.id.icon_view), root.findViewById(R.id.badge_view),
                root.findViewById(R.id.caption_text), root.findViewById(R.id.title_text), null, null,
                root.findViewById(R.id.arrow_icon), root.findViewById(R.id.subtitle_text), null, null,
                root.findViewById(R.id.cta_button), null, null, null);
    }
}
