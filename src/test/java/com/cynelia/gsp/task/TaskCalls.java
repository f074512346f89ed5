package com.cynelia.gsp.task;

import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.network.RequestBodyBuilder;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.ui.coordination.Coordination;
import com.cynelia.gsp.ui.coordination.CoordinationModel;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailModel;
import com.cynelia.library.network.CommonResponse;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiFunction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The task calls of the server through the app's own CoordinationAPI (its Kodein, the session of the user logged
 * in): what a screen saved, read back; and tasks assigned as a test's starting point.
 */
final class TaskCalls {

    /** The grid the seed's grid operator (林晓峰, 10002) belongs to. */
    static final String GRID = "350602001000";
    static final String OPERATOR_ID = "10002";

    private TaskCalls() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T call(BiFunction<CoordinationAPI, Continuation, Object> call) {
        // Fetched from the application's Kodein on every call, so it acts as whichever user was
        // logged in last.
        CoordinationAPI api = KodeinAwareKt.getDirect((GSPApplication) RuntimeEnvironment.getApplication())
                .Instance(TypesKt.TT(CoordinationAPI.class), null);
        try {
            // runBlocking returns only once the call has completed. The cast is unchecked because
            // the suspend method's result reaches Java as Object.
            CommonResponse<T> response = (CommonResponse<T>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> call.apply(api, continuation));
            if (response.getCode() != 200) throw new AssertionError(response.getMessage());
            return response.getData();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static TaskDetailModel detail(String id) {
        return call((api, c) -> api.requestTaskDetail(id, c));
    }

    /** The task list entry of that name, as the operator logged in sees it (the coordination screen's task page). */
    static Coordination listed(String name) {
        // Only the first page of 100 entries is searched. A name past it, or not listed, answers
        // null.
        String body = "{\"page\":1,\"limit\":100,\"dataType\":\"task\"}";
        CoordinationModel model = call((api, c) -> api.requestCoordinationList(RequestBodyBuilder.INSTANCE.build(body), c));
        for (Coordination item : model.getList()) {
            if (item.getName().equals(name)) return item;
        }
        return null;
    }

    /** Assigns a task of that type to the grid operator (as the grid manager logged in); answers its id. */
    static String assign(String name, String type, String extra) {
        // extra goes just before the closing brace, so it is empty or starts with a comma.
        String body = "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"gridCode\":\"" + GRID + "\","
                + "\"userId\":[" + OPERATOR_ID + "],\"taskPriority\":\"LOW\",\"content\":\"" + name + "\"" + extra + "}";
        return call((api, c) -> api.uploadTask(RequestBodyBuilder.INSTANCE.build(body), c));
    }

    /** Signs for the task as the assignee logged in. */
    static void sign(String id) {
        call((api, c) -> api.updateEventStatus(RequestBodyBuilder.INSTANCE.build(
                "{\"id\":\"" + id + "\",\"gridType\":\"task\",\"status\":\"PENDING\"}"), c));
    }

    /** Handles the task (signed for) as the assignee logged in. */
    static void handle(String id, String description) {
        call((api, c) -> api.handleEvent(RequestBodyBuilder.INSTANCE.build("{\"id\":\"" + id + "\",\"gridType\":"
                + "\"task\",\"handlerWay\":\"HANDLER\",\"processDescription\":\"" + description + "\"}"), c));
    }
}
