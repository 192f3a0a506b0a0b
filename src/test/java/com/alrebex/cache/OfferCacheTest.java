package com.alrebex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrebex.cache.database.AppDatabase;
import com.alrebex.cache.database.dao.NativeDao;
import com.alrebex.cache.database.entity.OfferNative;
import com.alrebex.cache.database.entity.OfferSplash;
import com.alrebex.cache.database.entity.Setting;
import com.alrebex.cache.database.repository.SplashRepository;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offer cache on the Freeza ORM: rows written and read back through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class OfferCacheTest {

    private static OfferNative nativeOffer(String uniqueId, String unitId, String offerId) throws Exception {
        OfferNative offer = new OfferNative(uniqueId);
        offer.setUnitId(unitId);
        offer.fromJson(new JSONObject().put("offer_id", offerId).put("image", "img").put("click_url", "c"));
        Thread.sleep(5); // distinct cache times
        return offer;
    }

    @Test
    public void nativeOffersReadByUnitNewestFirstAndDeletedByUniqueId() throws Exception {
        NativeDao dao = new NativeDao(AppDatabase.getInstance());
        dao.updateOrAddNative(nativeOffer("n1", "unitA", "o1"), "o1", "unitA");
        dao.updateOrAddNative(nativeOffer("n2", "unitA", "o2"), "o2", "unitA");
        dao.updateOrAddNative(nativeOffer("n3", "unitB", "o3"), "o3", "unitB");

        List<OfferNative> unitA = dao.getNativeByUnitId("unitA");
        assertEquals(2, unitA.size());
        assertEquals("n2", unitA.get(0).getUniqueId());
        assertEquals("o1", unitA.get(1).getOfferId());
        assertTrue(unitA.get(0).getCacheTime() > unitA.get(1).getCacheTime());
        assertEquals("n2", dao.getNativeOffer("o2", "unitA").getUniqueId());
        dao.updateOrAddNative(nativeOffer("n4", "unitB", "o3"), "o3", "unitB");
        assertEquals("the same offer cached again replaces its row", 1, dao.getNativeByUnitId("unitB").size());
        assertEquals("n4", dao.getNativeOffer("o3", "unitB").getUniqueId());

        assertTrue(dao.deleteNative("n2"));
        assertFalse(dao.deleteNative("n2"));
        assertEquals("n1", dao.getNativeByUnitId("unitA").get(0).getUniqueId());
        assertNull(dao.getNativeByUnitId("unitC"));
    }

    @Test
    public void splashOffersUpdatedInPlaceAndFilteredByCacheWindow() throws Exception {
        OfferSplash offer = OfferSplash.Companion.build("unitS",
                "[{\"offer_id\":\"s1\",\"image\":\"first.png\"}]");
        SplashRepository.INSTANCE.cacheOffer(offer);
        SplashRepository.INSTANCE.cacheOffer(OfferSplash.Companion.build("unitS",
                "[{\"offer_id\":\"s1\",\"image\":\"second.png\"}]"));

        Setting setting = new Setting();
        setting.setAdCacheTime(3600);
        OfferSplash shown = SplashRepository.INSTANCE.getShowOffer(setting, "unitS");
        assertEquals("second.png", shown.getImage());
        assertEquals(shown.getImage(), SplashRepository.INSTANCE.getEffectiveOffer(setting, "unitS").getImage());

        // cache_time must be later than now less the window: a window of zero seconds excludes it
        Thread.sleep(5);
        setting.setAdCacheTime(0);
        assertNull(SplashRepository.INSTANCE.getEffectiveOffer(setting, "unitS"));
        assertEquals("second.png", SplashRepository.INSTANCE.getShowOffer(setting, "unitS").getImage());

        SplashRepository.INSTANCE.deleteOffer("s1", "unitS");
        assertNull(SplashRepository.INSTANCE.getShowOffer(setting, "unitS"));
    }
}
