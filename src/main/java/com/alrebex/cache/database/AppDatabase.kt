package com.alrebex.cache.database

import com.alrebex.RadSdk
import com.alrebex.cache.database.dao.NativeIconDao
import com.alrebex.cache.database.dao.RewardVideoDao
import com.alrebex.cache.database.dao.SettingDao
import com.alrebex.cache.database.dao.SplashDao
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.entity.Template
import com.alrebex.rcommonlib.freeza.Freeza
import com.alrebex.rcommonlib.freeza.FreezaDatabase
import com.alrebex.rcommonlib.freeza.annotation.Database

/**
 * The SDK's offer cache.
 */
@Database(
    entities = [OfferNative::class, OfferNativeIcon::class, OfferSplash::class, OfferFlowIcon::class,
        OfferRewardVideo::class, Setting::class, Template::class],
    name = "rx_offer.db",
    version = 1
)
class AppDatabase : FreezaDatabase() {

    fun rewardVideoDao() = RewardVideoDao(this)

    fun splashDao() = SplashDao(this)

    fun settingDao() = SettingDao(this)

    fun nativeIconDao() = NativeIconDao(this)

    companion object {
        private val database by lazy {
            Freeza.Builder(RadSdk.getInstance().getContext()).build(AppDatabase::class.java)
        }

        @JvmStatic
        fun getInstance(): AppDatabase = database
    }
}
