package app.session

import app.data.model.MeasureUnit
import app.data.repository.UserInfoRepository
import io.reactivex.rxjava3.core.Observable

class MeasureUnitObserver(
        val userInfoRepository: UserInfoRepository
) {

    /**
     * On each emission, a missing measure unit defaults to miles.
     */
    fun observeMeasureUnit(): Observable<MeasureUnit> = userInfoRepository.observeUserInfo()
            .map { userInfo -> userInfo.measureUnit ?: MeasureUnit.Mile }
}
