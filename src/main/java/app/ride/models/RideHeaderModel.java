/*
 * An Epoxy list model for a profile header: it builds a ProfileHeaderView in code, full width at
 * content height, that spans the whole row, and sets a user name and a RideType value named
 * profilePhoto on it. A rebind against an earlier RideHeaderModel calls only the view setters
 * whose values changed. The bind hooks throw if the model changes after it is added. equals and
 * hashCode cover both values on top of the base model's state.
 */
package app.ride.models;

import android.view.View;
import android.view.ViewGroup;

import app.model2.RideType;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class RideHeaderModel extends EpoxyModel
    implements GeneratedModel {

  /**
   * Only bit 0, for userName, is checked in addTo, so leaving profilePhoto null binds null to the view
   * without error.
   */
  public RideType profilePhoto = null;
  public String userName;

  /**
   * Bit 0 is set by userName and bit 1 by profilePhoto; a setter called with null still sets its
   * bit.
   */
  public final BitSet requiredFlags = new BitSet(2);
  public OnModelBoundListener boundListener;
  public OnModelUnboundListener unboundListener;
  public OnModelVisibilityStateChangedListener visibilityStateListener;
  public OnModelVisibilityChangedListener visibilityListener;

  public RideHeaderModel() {
    super();
  }

  /**
   * The bit is set before onMutation and the field after it, so if onMutation throws for an
   * already-added model, the bit stays set with the old name.
   */
  public RideHeaderModel userName(String userName) {
    requiredFlags.set(0);
    onMutation();
    this.userName = userName;
    return this;
  }

  public RideHeaderModel profilePhoto(RideType profilePhoto) {
    requiredFlags.set(1);
    onMutation();
    this.profilePhoto = profilePhoto;
    return this;
  }

  @Override
  public int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int width, int height, int position) {
    // Returns the first argument, which Epoxy passes as the total span count, so the header takes
    // a whole grid row.
    return width;
  }

  @Override
  public View buildView(ViewGroup parent) {
    ProfileHeaderView view = new ProfileHeaderView(parent.getContext());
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
    ProfileHeaderView view = (ProfileHeaderView) object;
    view.setUserName(userName);
    // A full bind sets userName before profilePhoto, and bind(Object, EpoxyModel) keeps the same order.
    view.setProfilePhoto(profilePhoto);
  }

  @Override
  public void bind(Object object, EpoxyModel previousModel) {
    ProfileHeaderView view = (ProfileHeaderView) object;
    // A previous model of another class gives nothing to compare, so both setters run in the
    // full-bind order.
    if (!(previousModel instanceof RideHeaderModel)) {
      view.setUserName(userName);
      view.setProfilePhoto(profilePhoto);
      return;
    }
    RideHeaderModel that = (RideHeaderModel) previousModel;
    // Each value is compared separately with a null-aware test; a new userName with the same
    // profilePhoto calls only setUserName.
    if ((userName != null ? !userName.equals(that.userName) : that.userName != null)) {
      view.setUserName(userName);
    }
    if ((profilePhoto != null ? !profilePhoto.equals(that.profilePhoto) : that.profilePhoto != null)) {
      view.setProfilePhoto(profilePhoto);
    }
  }

  @Override
  public void unbind(
    Object object) {
    // Nothing to do on unbind.
  }

  public RideHeaderModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RideHeaderModel id(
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
    // userName's hash is multiplied by 31 before profilePhoto's is added, so the two values carry
    // different weights; with both null, the result is just the listener-slot prefix.
    result = (result + (userName != null ? userName.hashCode() : 0)) * 31;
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
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A missing user name throws only after super.addTo and addWithDebugValidation have already
    // registered the model with the controller.
    if (!requiredFlags.get(0)) {
      throw new IllegalStateException("A value is required for setUserName");
    }
  }

}
