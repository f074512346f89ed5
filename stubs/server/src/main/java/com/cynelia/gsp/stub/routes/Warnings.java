/*
 * Stand-in backend server: the warnings (预警) of the seed (seed.json "pendingWarnings"), each of one operator: the
 * home's to-do list (HomeRoutes) and the environment's warning screens (EnvironmentRoutes) show and mark read the
 * same ones. Shared by the routes through Store.shared.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.PendingItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class Warnings {

    final List<PendingItem> items;
    /** Epoch milliseconds the server started (the seed's "hoursAgo" count back from it). */
    final long start = System.currentTimeMillis();

    private Warnings(Store store) {
        items = store.list("pendingWarnings", new TypeToken<List<PendingItem>>() {}.getType());
    }

    static Warnings of(Store store) {
        return store.shared("warnings", () -> new Warnings(store));
    }

    /** Epoch milliseconds the warning was made. */
    long time(PendingItem item) {
        return start - item.hoursAgo * 3600_000L;
    }
}
