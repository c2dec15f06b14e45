/*
 * Returns the fragment it was constructed with whenever invoked.
 */
package app.myride.ui

import androidx.fragment.app.Fragment

class FragmentOwnerGetter(
    private val fragment : Fragment
):
    Function0<Fragment> {
    override fun invoke() = fragment
}
