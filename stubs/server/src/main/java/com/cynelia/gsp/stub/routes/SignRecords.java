/*
 * Stand-in backend server: the sign-in records (the seed's, then those the app saves), shared by the sign-in routes
 * that add and list them and the performance statistics that count them (through Store.shared).
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.Fence;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.SignRecord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

final class SignRecords {

    final List<SignRecord> records;
    final List<Fence> fences;
    private long lastId;

    private SignRecords(Store store) {
        fences = store.list("fences", new TypeToken<List<Fence>>() {}.getType());
        records = store.list("signRecords", new TypeToken<List<SignRecord>>() {}.getType());
        long start = System.currentTimeMillis();
        for (SignRecord record : records) {
            record.time = start - record.hoursAgo * 3600_000L;
            Operator operator = store.operator(record.userId);
            record.status = status(operator, record.latitude, record.longitude);
            lastId = Math.max(lastId, record.id);
        }
    }

    static SignRecords of(Store store) {
        return store.shared("signRecords", () -> new SignRecords(store));
    }

    long nextId() {
        return ++lastId;
    }

    /** The fences of the grids the operator belongs to. */
    List<Fence> fencesOf(Operator operator) {
        List<Fence> found = new ArrayList<>();
        if (operator == null || operator.belongGrid == null) return found;
        for (String grid : operator.belongGrid.split(",")) {
            for (Fence fence : fences) {
                if (fence.gridCode.equals(grid.trim())) found.add(fence);
            }
        }
        return found;
    }

    /** NORMAL when the position is inside one of the operator's fences (or he has none), else ABNORMAL. */
    String status(Operator operator, double latitude, double longitude) {
        List<Fence> own = fencesOf(operator);
        if (own.isEmpty()) return "NORMAL";
        for (Fence fence : own) {
            if (Geo.inside(fence.points, latitude, longitude)) return "NORMAL";
        }
        return "ABNORMAL";
    }
}
