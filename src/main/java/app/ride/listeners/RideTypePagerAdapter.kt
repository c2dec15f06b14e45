/*
 * A ViewPager adapter that builds one RideTypeView per ride type. Each view is bound to the UI
 * model from RideTypeUiAdapter. The view itself serves as the page key, so destroyItem removes
 * that view again and isViewFromObject compares against it.
 */
package app.ride.listeners

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.model2.RideType
import j.i.e.ridetype.RideTypeView

class RideTypePagerAdapter(
    private val list: List<RideType>,
    private val adaptRideTypeToUiModel: RideTypeUiAdapter
) : PagerAdapter() {
    val rideTypes get() = list

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the RideTypeView returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((`object` as View?)!!)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rideTypeView = RideTypeView(container.context)
        // toUiModel throws UnsupportedException for types it has no mapping for, so the list must
        // hold only supported types.
        val rideTypeUiModel = adaptRideTypeToUiModel.toUiModel(list[position])
        rideTypeView.bindViewModel(rideTypeUiModel)
        container.addView(rideTypeView)
        return rideTypeView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as View
    }

}
