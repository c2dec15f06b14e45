/*
 * Maps each emission of the user's info to its measure unit, using Mile when none is set.
 */
package app.session

import app.user.model.MeasureUnit
import app.core.data.repository.UserInfoRepository
import io.reactivex.rxjava3.core.Observable

class MeasureUnitObserver(
        val userInfoRepository: UserInfoRepository
) {

    fun observeMeasureUnit(): Observable<MeasureUnit> = userInfoRepository.observeUserInfo()
            .map { userInfo -> userInfo.measureUnit ?: MeasureUnit.Mile }
}
