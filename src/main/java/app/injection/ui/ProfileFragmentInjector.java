/*
 * BaseFragment casts its component to this in onAttach and passes itself.
 */
package app.injection.ui;

import app.myride.ui.ProfileFragment;

public interface ProfileFragmentInjector {

    void injectProfileFragment(ProfileFragment profileFragment);
}
