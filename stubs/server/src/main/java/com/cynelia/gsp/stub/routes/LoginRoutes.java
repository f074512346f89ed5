/*
 * Stand-in backend server: the calls of the login/start area (the app's LoginAPI): login and logout with a
 * session cookie, the current operator, operator detail, micro station types, grid status, position upload,
 * push switch, forgotten password (code printed on the server's output instead of an SMS), password change.
 */
package com.cynelia.gsp.stub.routes;

import com.cynelia.gsp.stub.ApiError;
import com.cynelia.gsp.stub.Call;
import com.cynelia.gsp.stub.Reply;
import com.cynelia.gsp.stub.Router;
import com.cynelia.gsp.stub.Store;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.Role;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LoginRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store store;
    /** Phone to the verification code sent for it (forgotten password). */
    private final Map<String, String> codes = new HashMap<>();
    /** Phones whose code was checked right; each allows one password reset. */
    private final Set<String> verifiedPhones = new HashSet<>();

    public LoginRoutes(Store store) {
        this.store = store;
    }

    public void register(Router router) {
        router.post("/admin-api/login", this::login);
        router.post("/admin-api/logout", this::logout);
        router.post("/admin-api/current-opeartor", this::currentOperator);
        router.get("/app-api/operator/detail/{id}", this::operatorDetail);
        router.post("/app-api/home/micro-type-list", this::microTypeList);
        router.get("/app-api/grid/is-task-btnStatus", this::gridStatus);
        router.post("/app-api/operator/update-location", this::updateLocation);
        router.post("/app-api/operator/update-msg-push-switch", this::updatePushSwitch);
        router.get("/app-api/operator/forget-password-code/{phone}", this::sendCode);
        router.post("/app-api/operator/check-code", this::checkCode);
        router.post("/admin-api/operator/forget-password", this::forgetPassword);
        router.post("/admin-api/operator/update-password", this::updatePassword);
    }

    /** Body loginName, loginPassword, deviceToken; answers the LoginResponse and sets the SESSION cookie. */
    private Reply login(Call call) {
        Operator operator = store.operatorByLoginName(call.string("loginName"));
        if (operator == null || !operator.password.equals(call.string("loginPassword"))) {
            throw new ApiError("用户名或密码错误");
        }
        operator.deviceToken = call.string("deviceToken");
        String session = store.openSession(operator);

        JsonObject data = new JsonObject();
        JsonArray permissions = new JsonArray();
        Role role = store.role(operator.role);
        if (role != null) {
            for (String permission : role.permissions) permissions.add(permission);
        }
        data.add("permissionSet", permissions);
        data.addProperty("isActivation", operator.activation);
        data.addProperty("belongGrid", operator.belongGrid);
        data.addProperty("belongArea", operator.belongArea);
        data.addProperty("operatorId", operator.id);
        data.addProperty("msgPushSwitch", operator.msgPushSwitch);
        return Reply.ok("登录成功", data).header("Set-Cookie", Call.SESSION_COOKIE + "=" + session + "; Path=/");
    }

    /** Ends the request's session (if any). */
    private Reply logout(Call call) {
        store.closeSession(call.cookie(Call.SESSION_COOKIE));
        return Reply.ok("退出成功", null);
    }

    /** LoginData of the session's operator (with the password, which the app keeps to check the old one). */
    private Reply currentOperator(Call call) {
        Operator operator = call.operator();
        JsonObject data = loginData(operator);
        data.addProperty("password", operator.password);
        return Reply.ok(data);
    }

    /** LoginData of the operator of that id. */
    private Reply operatorDetail(Call call) {
        call.operator();
        Operator operator = operatorOf(call.var("id"));
        if (operator == null) throw new ApiError("用户不存在");
        return Reply.ok(loginData(operator));
    }

    private Reply microTypeList(Call call) {
        call.operator();
        return Reply.ok(store.microStationTypes);
    }

    /** The grid status of the session's operator's role: 1 grid operator, 2 grid manager, 0 neither. */
    private Reply gridStatus(Call call) {
        Role role = store.role(call.operator().role);
        return Reply.ok(role == null ? 0 : role.gridStatus);
    }

    /** Body id (operator id) and location (list of positions): the positions are kept for that operator. */
    private Reply updateLocation(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("id"));
        if (operator == null) throw new ApiError("用户不存在");
        JsonElement locations = call.json().get("location");
        if (locations != null && locations.isJsonArray()) {
            for (JsonElement location : locations.getAsJsonArray()) operator.locations.add(location);
        }
        return Reply.ok(null);
    }

    /** Body status ("ENABLED"/"DISABLED") and operatorId; answers the status kept. */
    private Reply updatePushSwitch(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("operatorId"));
        if (operator == null) throw new ApiError("用户不存在");
        operator.msgPushSwitch = call.string("status");
        return Reply.ok(operator.msgPushSwitch);
    }

    /** Makes a 6-digit code for the operator with that phone and prints it (there is no SMS). */
    private Reply sendCode(Call call) {
        String phone = call.var("phone");
        if (store.operatorByPhone(phone) == null) throw new ApiError("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        verifiedPhones.remove(phone);
        System.out.println("验证码 " + phone + ": " + code);
        return Reply.ok("验证码已发送", null);
    }

    /** Body code and phone; answers "true" when the code is the one sent to that phone, else "false". */
    private Reply checkCode(Call call) {
        String phone = call.string("phone");
        String code = codes.get(phone);
        if (code != null && code.equals(call.string("code"))) {
            codes.remove(phone);
            verifiedPhones.add(phone);
            return Reply.ok("true");
        }
        return Reply.ok("false");
    }

    /** Body phone and newPassword; sets the password when that phone's code was checked right. */
    private Reply forgetPassword(Call call) {
        String phone = call.string("phone");
        Operator operator = store.operatorByPhone(phone);
        if (operator == null) throw new ApiError("该手机号未注册");
        if (!verifiedPhones.remove(phone)) throw new ApiError("验证码未验证，请重新获取验证码");
        operator.password = call.string("newPassword");
        return Reply.ok("密码修改成功", null);
    }

    /** Body id, oldPassword, newPassword; sets the password when the old one is right. */
    private Reply updatePassword(Call call) {
        call.operator();
        Operator operator = operatorOf(call.string("id"));
        if (operator == null) throw new ApiError("用户不存在");
        if (!operator.password.equals(call.string("oldPassword"))) throw new ApiError("原密码不正确");
        operator.password = call.string("newPassword");
        return Reply.ok("密码修改成功", null);
    }

    /** The app's LoginData: operatorId, loginName, operatorName, phone, department, belongArea, belongAreaLevel. */
    private static JsonObject loginData(Operator operator) {
        JsonObject data = new JsonObject();
        data.addProperty("operatorId", operator.id);
        data.addProperty("loginName", operator.loginName);
        data.addProperty("operatorName", operator.name);
        data.addProperty("phone", operator.phone);
        data.addProperty("department", operator.department);
        data.addProperty("belongArea", operator.belongArea);
        data.addProperty("belongAreaLevel", operator.belongAreaLevel);
        return data;
    }

    private Operator operatorOf(String id) {
        try {
            return id == null ? null : store.operator(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
