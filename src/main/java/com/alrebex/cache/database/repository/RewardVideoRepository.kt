/*
 * Forwards reward-video caching, removal and unit-id lookup to one DAO, taken from the app
 * database when the object first initialises.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo

object RewardVideoRepository {

    private val videoDao = AppDatabase.getInstance().rewardVideoDao()

    fun cacheVideo(video: OfferBase) {
        videoDao.cacheRewardVideo(video)
    }

    /**
     * A null offer skips the delete and returns null. Otherwise the DAO is given both the unitId
     * and the offerId.
     */
    fun removeVideo(offer: OfferBase?): Unit? {
        return offer?.let {
            videoDao.removeCache(it.unitId, it.offerId)
        }
    }

    fun getRewardVideo(unitId: String?): OfferRewardVideo? {
        return videoDao.getRewardVideoByUnitId(unitId)
    }
}
