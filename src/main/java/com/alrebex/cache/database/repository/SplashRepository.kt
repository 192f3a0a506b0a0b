/*
 * Routes splash-offer caching, deletion and the two unit-id lookups to one DAO, taken from the app
 * database when the object first initialises. Each Setting is passed straight through to the DAO.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting

object SplashRepository {

    private val offerSplashDao = AppDatabase.getInstance().splashDao()


    fun cacheOffer(offerSplash: OfferSplash) {
        offerSplashDao.addOrUpdateOffer(offerSplash)
    }

    fun getShowOffer(setting: Setting, unitId: String): OfferSplash? {
        return offerSplashDao.getShowOfferByUnitId(setting, unitId)
    }

    fun deleteOffer(offerId: String, unitId: String) {
        offerSplashDao.deleteOfferByOfferId(offerId, unitId)
    }

    /**
     * Takes the same inputs as getShowOffer but runs a separate DAO query. Either lookup can
     * return null.
     */
    fun getEffectiveOffer(setting: Setting, unitId: String): OfferSplash? {
        return offerSplashDao.getEffectiveOfferByUnitId(setting, unitId)
    }
}
