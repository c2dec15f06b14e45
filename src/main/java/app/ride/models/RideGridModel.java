/*
 * An Epoxy list model for one ride tile: it builds a RideGridItemView in code, full width at
 * content height, and pushes a thumbnail string, a distance, a location string and a click handler
 * into it. All four setters must be called before the model is added, since addTo checks one flag
 * bit per property. After that, the bind hooks verify that the state is unchanged. A rebind
 * against an earlier RideGridModel calls only the view setters whose values differ. equals and
 * hashCode cover all four properties on top of the base model's state.
 */
package app.ride.models;

import android.view.View;
import android.view.ViewGroup;

import j.i.e.model.TimelineItem;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class RideGridModel extends EpoxyModel
    implements GeneratedModel {

  public String rideThumbnail;
  public TimelineItem.SessionModel.Distance distance;
  public String location;
  public ClickHandler onItemClick;

  /**
   * Bit 0 is rideThumbnail, 1 is distance, 2 is location and 3 is onItemClick, as the checks in addTo
   * read them.
   */
  public final BitSet requiredFlags = new BitSet(4);
  public OnModelBoundListener boundListener;
  public OnModelUnboundListener unboundListener;
  public OnModelVisibilityStateChangedListener visibilityStateListener;
  public OnModelVisibilityChangedListener visibilityListener;

  public RideGridModel() {
    super();
  }

  /**
   * Each setter marks its bit before onMutation and then assigns, so calling it with null still
   * counts as set and addTo accepts a null value.
   */
  public RideGridModel rideThumbnail(String rideThumbnail) {
    requiredFlags.set(0);
    onMutation();
    this.rideThumbnail = rideThumbnail;
    return this;
  }

  public RideGridModel distance(TimelineItem.SessionModel.Distance distance) {
    requiredFlags.set(1);
    onMutation();
    this.distance = distance;
    return this;
  }

  public RideGridModel location(String location) {
    requiredFlags.set(2);
    onMutation();
    this.location = location;
    return this;
  }

  public RideGridModel onItemClick(ClickHandler onItemClick) {
    requiredFlags.set(3);
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  /**
   * There is no getSpanSize override here, so the tile keeps EpoxyModel's default span, while the
   * empty-state, header and timeline models return the full span.
   */
  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public View buildView(ViewGroup parent) {
    RideGridItemView view = new RideGridItemView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int getDefaultLayout() {
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void bind(Object object) {
    // A full bind always sets distance, location, thumbnail and handler in that order, with no
    // comparison.
    RideGridItemView view = (RideGridItemView) object;
    view.setDistance(distance);
    view.setLocation(location);
    view.setRideThumbnail(rideThumbnail);
    view.setOnItemClick(onItemClick);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    RideGridItemView view = (RideGridItemView) object;
    // A previous model of another class gives nothing to compare, so all four setters run as in
    // the full bind.
    if (!(previousModel instanceof RideGridModel)) {
      view.setDistance(distance);
      view.setLocation(location);
      view.setRideThumbnail(rideThumbnail);
      view.setOnItemClick(onItemClick);
      return;
    }
    RideGridModel that = (RideGridModel) previousModel;
    // Each property is compared on its own with a null-aware test, so only changed ones reach the
    // view; if only location goes from "Park" to "Lake", just setLocation runs.
    if ((distance != null ? !distance.equals(that.distance) : that.distance != null)) {
      view.setDistance(distance);
    }
    if ((location != null ? !location.equals(that.location) : that.location != null)) {
      view.setLocation(location);
    }
    if ((rideThumbnail != null ? !rideThumbnail.equals(that.rideThumbnail) : that.rideThumbnail != null)) {
      view.setRideThumbnail(rideThumbnail);
    }
    if ((onItemClick != null ? !onItemClick.equals(that.onItemClick) : that.onItemClick != null)) {
      view.setOnItemClick(onItemClick);
    }
  }

  @Override
  public void unbind(
    Object object) {
    // Nothing to do on unbind.
  }

  /**
   * Returns this so the id can be chained with the property setters while building the model.
   */
  public RideGridModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RideGridModel id(
    long id) {
    super.id(id);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    // With debug validation on, this throws if hashCode now differs from the value recorded when
    // the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RideGridModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RideGridModel that = (RideGridModel) o;
    // Any listener set on the other model makes the two unequal.
    if (that.boundListener != null) {
      return false;
    }
    if (that.unboundListener != null) {
      return false;
    }
    if (that.visibilityStateListener != null) {
      return false;
    }
    if (that.visibilityListener != null) {
      return false;
    }
    // Properties use the same null-aware test as the partial bind, so two models whose locations
    // are both null count as equal on that property.
    if ((rideThumbnail != null ? !rideThumbnail.equals(that.rideThumbnail) : that.rideThumbnail != null)) {
      return false;
    }
    if ((distance != null ? !distance.equals(that.distance) : that.distance != null)) {
      return false;
    }
    if ((location != null ? !location.equals(that.location) : that.location != null)) {
      return false;
    }
    if ((onItemClick != null ? !onItemClick.equals(that.onItemClick) : that.onItemClick != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The four listener slots each contribute 0.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    // Each property is folded in by multiplying by 31 in declaration order, so swapping two values
    // usually changes the hash; int overflow wraps without error.
    result = (result + (rideThumbnail != null ? rideThumbnail.hashCode() : 0)) * 31;
    result = (result + (distance != null ? distance.hashCode() : 0)) * 31;
    result = (result + (location != null ? location.hashCode() : 0)) * 31;
    return result + (onItemClick != null ? onItemClick.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "MyRideGridViewModel_{"
        + "rideThumbnail_String=" + rideThumbnail
        + ", "
        + "distance_Distance=" + distance
        + ", "
        + "location_String=" + location
        + ", "
        + "onItemClick_ClickHandler=" + onItemClick
        + "}"
      + super.toString();
  }
  @Override
  public void addTo(EpoxyController controller) {
    // Registration happens before validation, so a missing value throws after
    // controller.addInternal(this) and addWithDebugValidation(controller) have already run.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Only the first missing value is reported, checked in the order distance, location,
    // thumbnail, handler; with neither distance nor thumbnail set, the message names setDistance.
    if (!requiredFlags.get(1)) {
      throw new IllegalStateException("A value is required for setDistance");
    }
    if (!requiredFlags.get(2)) {
      throw new IllegalStateException("A value is required for setLocation");
    }
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setRideThumbnail");
    }
    if (!requiredFlags.get(3)) {
      throw new IllegalStateException("A value is required for setOnItemClick");
    }
  }

}
