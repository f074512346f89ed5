package com.cynelia.gsp.ui.event;

import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.network.RequestBodyBuilder;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.coordination.CoordinationModel;
import com.cynelia.gsp.ui.event.detail.EventDetailModel;
import com.cynelia.library.network.CommonResponse;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BiFunction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The event calls of the server through the app's own CoordinationAPI (its Kodein, its session): what a screen
 * saved, read back; and events made for a test's starting point.
 */
final class EventCalls {

    private EventCalls() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T call(BiFunction<CoordinationAPI, Continuation, Object> call) {
        // Fetched on every call, so each call acts as whoever is logged in at that moment.
        CoordinationAPI api = KodeinAwareKt.getDirect((GSPApplication) RuntimeEnvironment.getApplication())
                .Instance(TypesKt.TT(CoordinationAPI.class), null);
        try {
            // Blocks until the suspend call completes. Any code but 200 fails the test with the
            // server's message.
            CommonResponse<T> response = (CommonResponse<T>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> call.apply(api, continuation));
            if (response.getCode() != 200) throw new AssertionError(response.getMessage());
            return response.getData();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static EventDetailModel detail(String id) {
        return call((api, c) -> api.requestEventDetail(id, c));
    }

    /** Registers an event in the grid (as the operator logged in); answers its id. */
    static String register(String name, String gridCode) {
        String body = "{\"handler\":\"2\",\"name\":\"" + name + "\",\"type\":\"OTHER\",\"source\":\"OFFLINE\","
                + "\"gridCode\":\"" + gridCode + "\",\"address\":\"福建省漳州市芗城区\",\"latitude\":\"24.49\","
                + "\"longitude\":\"117.65\",\"eventDescription\":\"" + name + "\"}";
        return call((api, c) -> api.uploadEvent(RequestBodyBuilder.INSTANCE.build(body), c));
    }

    /** /app-api/grid/update of the event: PENDING signs for it, FAILURE, OVERSEE, URGE. */
    static void update(String id, String status) {
        // The status given is the action taken, as the method's doc lists.
        String body = "{\"id\":\"" + id + "\",\"gridType\":\"event\",\"status\":\"" + status + "\"}";
        call((api, c) -> api.updateEventStatus(RequestBodyBuilder.INSTANCE.build(body), c));
    }

    /** The handler handles the event (办理), to be audited. */
    static void handle(String id) {
        String body = "{\"id\":\"" + id + "\",\"gridType\":\"event\",\"handlerWay\":\"HANDLER\","
                + "\"processDescription\":\"已处置\"}";
        call((api, c) -> api.handleEvent(RequestBodyBuilder.INSTANCE.build(body), c));
    }

    /** The operator's list entry of the event (its btnStatus, subBtnStatus …). */
    static Coordination entry(String id) {
        // Searches only the entries events() answers, and returns null when the id is not among
        // them.
        for (Coordination item : events()) {
            if (item.getId().equals(id)) return item;
        }
        return null;
    }

    /** The events list of the operator logged in (the coordination screen's event page). */
    static List<Coordination> events() {
        // Only page 1 with up to 100 entries is read.
        String body = "{\"page\":1,\"limit\":100,\"dataType\":\"event\"}";
        CoordinationModel model = call((api, c) -> api.requestCoordinationList(RequestBodyBuilder.INSTANCE.build(body), c));
        return model.getList();
    }
}
