package com.pelvevex.clientandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start loads ball types and cities from the server into pelveVex.db; a second start reads the cache. */
@RunWith(RobolectricTestRunner.class)
public class StartCacheTest extends AppTestSupport {

    @Test
    public void secondStartReadsBallTypesAndCitiesFromTheCache() throws Exception {
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        final int seeded = server.store().table("ball_types").size();
        waitUntil(() -> MyApplication.ballInfoItemEntities != null && cacheRows("city_list") > 0);
        assertEquals(seeded, MyApplication.ballInfoItemEntities.size());
        assertEquals(seeded, cacheRows("ball_type_list"));
        assertEquals(server.store().table("cities").size(), cacheRows("city_list"));

        // The server now holds no ball types: only the cache can give them to the second start.
        List<JsonObject> saved = new ArrayList<>(server.store().table("ball_types"));
        server.store().table("ball_types").clear();
        try {
            MyApplication.ballInfoItemEntities = null;
            app.onCreate();
            waitUntil(() -> MyApplication.ballInfoItemEntities != null);
            assertEquals(seeded, MyApplication.ballInfoItemEntities.size());
        } finally {
            server.store().table("ball_types").addAll(saved);
        }
    }
}
