package app.ride.models;

import android.view.View;
import android.view.ViewGroup;

import app.ride.data.model.RideType;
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
 * Model for ProfileHeaderView. userName is required, while profilePhoto is optional and starts
 * null.
 */
public class RideHeaderModel extends s_2
    implements w_2 {

  /**
   * Only bit 0, for userName, is checked in c, so leaving profilePhoto null binds null to the view
   * without error.
   */
  public RideType profilePhoto = null;
  public String userName;

  public final BitSet requiredFlags = new BitSet(2);
  public e0<RideHeaderModel, ProfileHeaderView> boundListener;
  public g0<RideHeaderModel, ProfileHeaderView> unboundListener;
  public i0<RideHeaderModel, ProfileHeaderView> visibilityStateListener;
  public h0<RideHeaderModel, ProfileHeaderView> visibilityListener;

  public RideHeaderModel() {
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
    ProfileHeaderView view = new ProfileHeaderView(parent.getContext());
    view.setLayoutParams(
      new ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int h() {
    throw new UnsupportedOperationException(
      "Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void e(Object object) {
    ProfileHeaderView view = (ProfileHeaderView) object;
    view.setUserName(userName);
    // A full bind sets userName before profilePhoto, and f keeps the same order.
    view.setProfilePhoto(profilePhoto);
  }

  @Override
  public void f(Object object, s_2 previousModel) {
    ProfileHeaderView view = (ProfileHeaderView) object;
    // A previous model of another type cannot be compared, so both values are set outright.
    if (!(previousModel instanceof RideHeaderModel)) {
      view.setUserName(userName);
      view.setProfilePhoto(profilePhoto);
      return;
    }
    RideHeaderModel that = (RideHeaderModel) previousModel;
    // These checks are null-safe. A setter runs only when its value differs from the previous
    // model's, including a change to or from null.
    if ((userName != null ? !userName.equals(that.userName) : that.userName != null)) {
      view.setUserName(userName);
    }
    if ((profilePhoto != null ? !profilePhoto.equals(that.profilePhoto) : that.profilePhoto != null)) {
      view.setProfilePhoto(profilePhoto);
    }
  }

  @Override
  public void o(
    Object object) {
    // Nothing to do on unbind.
  }

  public RideHeaderModel withIds(Number... ids) {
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
    if (!(o instanceof RideHeaderModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RideHeaderModel that = (RideHeaderModel) o;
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
    if ((userName != null ? !userName.equals(that.userName) : that.userName != null)) {
      return false;
    }
    if ((profilePhoto != null ? !profilePhoto.equals(that.profilePhoto) : that.profilePhoto != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The four listener slots each contribute 0.
    int result = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
    result = (result + (userName != null ? userName.hashCode() : 0)) * 31;
    // With super.hashCode() of 1 and both fields null, the result is 31^6 = 887503681, which still
    // fits in an int.
    return result + (profilePhoto != null ? profilePhoto.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "MyRideHeaderViewModel_{"
        + "userName_String=" + userName
        + ", "
        + "profilePhoto_RideType=" + profilePhoto
        + "}"
      + super.toString();
  }
  @Override
  public void c(n_2 controller) {
    // The model is registered before the userName check, so the exception comes after
    // controller.addInternal(this) has run.
    controller.addInternal(this);
    d(controller);
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setUserName");
    }
  }

}
