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
 * Model for EmptyStateView with a single value, onItemClick. Its views are built in code, never
 * from a layout resource.
 */
public class RideEmptyStateModel extends s_2
    implements w_2 {

  public ClickHandler onItemClick;

  public final BitSet requiredFlags = new BitSet(1);
  public e0<RideEmptyStateModel, EmptyStateView> boundListener;
  public g0<RideEmptyStateModel, EmptyStateView> unboundListener;
  public i0<RideEmptyStateModel, EmptyStateView> visibilityStateListener;
  public h0<RideEmptyStateModel, EmptyStateView> visibilityListener;

  public RideEmptyStateModel() {
    super();
  }

  @Override
  public int j() {
    return 0;
  }

  @Override
  public int i(int width, int height, int position) {
    return width;
  }

  @Override
  public View g(ViewGroup parent) {
    // The view fills the parent in both directions, unlike the other row models here, which wrap
    // their height.
    EmptyStateView view = new EmptyStateView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.MATCH_PARENT));
    return view;
  }

  @Override
  public int h() {
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void e(Object object) {
    ((EmptyStateView) object).setOnItemClick(onItemClick);
  }

  @Override
  public void f(Object object, s_2 previousModel) {
    EmptyStateView view = (EmptyStateView) object;
    // A previous model of another type gives nothing to compare against, so the click handler is
    // set outright.
    if (!(previousModel instanceof RideEmptyStateModel)) {
      view.setOnItemClick(onItemClick);
      return;
    }
    RideEmptyStateModel that = (RideEmptyStateModel) previousModel;
    // The comparison is null-safe, so the setter runs only when the handler differs, including a
    // change to or from null.
    if ((onItemClick != null ? !onItemClick.equals(that.onItemClick) : that.onItemClick != null)) {
      view.setOnItemClick(onItemClick);
      return;
    }
  }

  @Override
  public void o(
    Object object) {
    // Nothing to do on unbind.
  }

  public RideEmptyStateModel withIds(Number... ids) {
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
    // With super.hashCode() of 1, result is 31^5 = 28629151 before onItemClick's hash is added, or
    // 0 for null.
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
  public void c(n_2 controller) {
    // The model reaches controller.addInternal before the required-value check, so a missing
    // onItemClick throws after that call has run.
    controller.addInternal(this);
    d(controller);
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setOnItemClick");
    }
  }

}
