package app.ride.models;

import android.view.View;
import android.view.ViewGroup;

import j.a.a.e0;
import j.a.a.g0;
import j.a.a.h0;
import j.a.a.i0;
import j.a.a.n_2;
import j.a.a.s_2;
import j.a.a.v_2;
import j.a.a.w_2;

import java.util.BitSet;

/**
 * Model for TimelineView with one required string, timeLine, whose presence is bit 0 of
 * requiredFlags.
 */
public class TimeLineModel extends s_2
    implements w_2 {

  public String timeLine;

  public final BitSet requiredFlags = new BitSet(1);
  public e0<TimeLineModel, TimelineView> boundListener;
  public g0<TimeLineModel, TimelineView> unboundListener;
  public i0<TimeLineModel, TimelineView> visibilityStateListener;
  public h0<TimeLineModel, TimelineView> visibilityListener;

  public TimeLineModel() {
    super();
  }

  @Override
  public int j() {
    return 0;
  }

  @Override
  public int i(int width, int height, int position) {
    // This always returns the width argument. Height and position do not affect it.
    return width;
  }

  @Override
  public View g(ViewGroup parent) {
    TimelineView view = new TimelineView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int h() {
    // Views are built in code by g, so no layout resource is ever available.
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void e(Object object) {
    ((TimelineView) object).setTimeLine(timeLine);
  }

  @Override
  public void f(Object object, s_2 previousModel) {
    TimelineView view = (TimelineView) object;
    // A previous model of another type cannot be compared, so the text is set outright.
    if (!(previousModel instanceof TimeLineModel)) {
      view.setTimeLine(timeLine);
      return;
    }
    TimeLineModel that = (TimeLineModel) previousModel;
    // Equal strings skip the setter, but a change to or from null still calls it.
    if ((timeLine != null ? !timeLine.equals(that.timeLine) : that.timeLine != null)) {
      view.setTimeLine(timeLine);
    }
  }

  @Override
  public void o(
    Object object) {
    // Nothing to do on unbind.
  }

  public TimeLineModel withIds(Number... ids) {
    super.l(ids);
    return this;
  }

  @Override
  public s_2 k(
    long id) {
    super.k(id);
    return this;
  }

  @Override
  public void b(v_2 holder, Object object, int position) {
    p("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void a(Object object, int position) {
    p("The model was changed during the bind call.", position);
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
    // With super.hashCode() of 1 and timeLine null, the result is 31^5 = 28629151.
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
  public void c(n_2 controller) {
    // Registration precedes the check, so a missing timeLine throws after
    // controller.addInternal(this) has already run.
    controller.addInternal(this);
    d(controller);
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setTimeLine");
    }
  }

}
