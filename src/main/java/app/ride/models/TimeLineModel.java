/*
 * An Epoxy list model that shows one timeline string: it builds a TimelineView in code, full width
 * at content height, that spans a whole row, and passes the string to the view on bind. The string
 * must be set through timeLine before addTo. The bind hooks throw if the string changes after the
 * model is added. equals and hashCode compare it on top of the base model's state.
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

public class TimeLineModel extends EpoxyModel
    implements GeneratedModel {

  /**
   * The text handed to TimelineView.setTimeLine; null passes addTo as long as the setter was
   * called.
   */
  public String timeLine;

  public final BitSet requiredFlags = new BitSet(1);
  public OnModelBoundListener boundListener;
  public OnModelUnboundListener unboundListener;
  public OnModelVisibilityStateChangedListener visibilityStateListener;
  public OnModelVisibilityChangedListener visibilityListener;

  public TimeLineModel() {
    super();
  }

  /**
   * The bit is set before onMutation and the field after it, so a throw from onMutation on an
   * added model leaves the bit set and the old text.
   */
  public TimeLineModel timeLine(String timeLine) {
    requiredFlags.set(0);
    onMutation();
    this.timeLine = timeLine;
    return this;
  }

  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Returns the first argument, which Epoxy passes as the total span count, so the timeline
    // fills a whole grid row.
    return width;
  }

  @Override
  public View buildView(ViewGroup parent) {
    TimelineView view = new TimelineView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int getDefaultLayout() {
    // Views are built in code by buildView, so no layout resource is ever available.
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void bind(Object object) {
    ((TimelineView) object).setTimeLine(timeLine);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    TimelineView view = (TimelineView) object;
    // A previous model of another class gives nothing to compare, so the text is set outright.
    if (!(previousModel instanceof TimeLineModel)) {
      view.setTimeLine(timeLine);
      return;
    }
    TimeLineModel that = (TimeLineModel) previousModel;
    // Skips the view call when the old and new strings are equal or both null; "Today" followed by
    // "Today" makes no call.
    if ((timeLine != null ? !timeLine.equals(that.timeLine) : that.timeLine != null)) {
      view.setTimeLine(timeLine);
    }
  }

  @Override
  public void unbind(
    Object object) {
    // Nothing to do on unbind.
  }

  public TimeLineModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TimeLineModel id(
    long id) {
    super.id(id);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    // Runs after bind, so it catches changes made during binding, which the pre-bind check cannot
    // see.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TimeLineModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TimeLineModel that = (TimeLineModel) o;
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
    if ((timeLine != null ? !timeLine.equals(that.timeLine) : that.timeLine != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The four listener slots each contribute 0.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    // With super.hashCode() equal to 1 and a null timeLine, the result is 31^5 = 28629151;
    // overflow wraps silently.
    return result + (timeLine != null ? timeLine.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "TimeLineViewModel_{"
        + "timeLine_String=" + timeLine
        + "}"
      + super.toString();
  }
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A missing timeline throws only after super.addTo and addWithDebugValidation have registered
    // the model.
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setTimeLine");
    }
  }

}
