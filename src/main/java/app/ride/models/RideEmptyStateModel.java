/*
 * An Epoxy list model for an empty-state view: it builds an EmptyStateView in code that fills its
 * parent in both directions and hands it one click handler. The handler must be set through
 * onItemClick before the model is added. Once the model is added, the bind hooks check that it has
 * not changed. equals and hashCode compare the handler on top of the base model's state.
 */
package app.ride.models;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class RideEmptyStateModel extends EpoxyModel
    implements GeneratedModel {

  public ClickHandler onItemClick;

  /**
   * Bit 0 records that onItemClick was called, even with null, and addTo reads it.
   */
  public final BitSet requiredFlags = new BitSet(1);
  public OnModelBoundListener boundListener;
  public OnModelUnboundListener unboundListener;
  public OnModelVisibilityStateChangedListener visibilityStateListener;
  public OnModelVisibilityChangedListener visibilityListener;

  public RideEmptyStateModel() {
    super();
  }

  /**
   * The bit is set before onMutation, so if onMutation throws for an already-added model, the bit
   * stays set while the field keeps its old value.
   */
  public RideEmptyStateModel onItemClick(ClickHandler onItemClick) {
    requiredFlags.set(0);
    onMutation();
    this.onItemClick = onItemClick;
    return this;
  }

  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Returns the first argument, which Epoxy passes as the total span count, so the empty state
    // fills a whole grid row.
    return width;
  }

  @Override
  public View buildView(ViewGroup parent) {
    EmptyStateView view = new EmptyStateView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.MATCH_PARENT));
    return view;
  }

  @Override
  public int getDefaultLayout() {
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void bind(Object object) {
    ((EmptyStateView) object).setOnItemClick(onItemClick);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    EmptyStateView view = (EmptyStateView) object;
    // A previous model of another class gives nothing to compare, so the handler is set outright.
    if (!(previousModel instanceof RideEmptyStateModel)) {
      view.setOnItemClick(onItemClick);
      return;
    }
    RideEmptyStateModel that = (RideEmptyStateModel) previousModel;
    // Null-aware test: equal handlers, or two nulls, skip the setter, while an old handler
    // replaced by null passes null to the view.
    if ((onItemClick != null ? !onItemClick.equals(that.onItemClick) : that.onItemClick != null)) {
      view.setOnItemClick(onItemClick);
      return;
    }
  }

  @Override
  public void unbind(
    Object object) {
    // Nothing to do on unbind.
  }

  public RideEmptyStateModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RideEmptyStateModel id(
    long id) {
    super.id(id);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    // With debug validation on, Epoxy compares the hashCode recorded when the model was added with
    // the current one and throws with this message if they differ.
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
    if (!(o instanceof RideEmptyStateModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RideEmptyStateModel that = (RideEmptyStateModel) o;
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
    if ((onItemClick != null ? !onItemClick.equals(that.onItemClick) : that.onItemClick != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The four listener slots each contribute 0.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    // With super.hashCode() equal to 1, the prefix is 31^5 = 28629151 and the handler's hash is
    // added to it; int overflow wraps silently.
    return result + (onItemClick != null ? onItemClick.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "MyRideEmptyStateViewModel_{"
        + "onItemClick_ClickHandler=" + onItemClick
        + "}"
      + super.toString();
  }
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check runs after super.addTo and addWithDebugValidation, so a missing handler throws
    // only after the model is already registered.
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setOnItemClick");
    }
  }

}
