/*
 * Stand-in backend server: the data, in memory. Loaded at start from the seed file the server ships
 * (seed.json); the calls read and change it. Each server started has its own copy.
 */
package com.cynelia.gsp.stub;

import com.cynelia.gsp.stub.model.MicroStationType;
import com.cynelia.gsp.stub.model.Operator;
import com.cynelia.gsp.stub.model.Role;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class Store {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    public final List<Role> roles;
    public final List<Operator> operators;
    public final List<MicroStationType> microStationTypes;
    /** Session id (cookie SESSION) to operator id. */
    private final Map<String, Long> sessions = new HashMap<>();
    /** Data that several areas' routes share (e.g. records one area saves and another reads), by name. */
    private final Map<String, Object> shared = new HashMap<>();

    private Store(JsonObject seed) {
        this.seed = seed;
        this.roles = list("roles", new TypeToken<List<Role>>() {}.getType());
        this.operators = list("operators", new TypeToken<List<Operator>>() {}.getType());
        this.microStationTypes = list("microStationTypes", new TypeToken<List<MicroStationType>>() {}.getType());
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the classpath");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A section of the seed as a typed list (each area reads its own sections). */
    public <T> List<T> list(String section, Type listType) {
        JsonArray array = seed.getAsJsonArray(section);
        return GSON.fromJson(array == null ? new JsonArray() : array, listType);
    }

    public Operator operator(long id) {
        for (Operator operator : operators) {
            if (operator.id == id) return operator;
        }
        return null;
    }

    public Operator operatorByLoginName(String loginName) {
        for (Operator operator : operators) {
            if (operator.loginName.equals(loginName)) return operator;
        }
        return null;
    }

    public Operator operatorByPhone(String phone) {
        for (Operator operator : operators) {
            if (operator.phone.equals(phone)) return operator;
        }
        return null;
    }

    public Role role(String code) {
        for (Role role : roles) {
            if (role.code.equals(code)) return role;
        }
        return null;
    }

    /** Opens a session for the operator and answers its id (the SESSION cookie's value). */
    public String openSession(Operator operator) {
        String id = new BigInteger(130, RANDOM).toString(32);
        sessions.put(id, operator.id);
        return id;
    }

    public void closeSession(String id) {
        if (id != null) sessions.remove(id);
    }

    /** The operator of a session, or null when the session is unknown or ended. */
    public Operator sessionOperator(String id) {
        Long operatorId = id == null ? null : sessions.get(id);
        return operatorId == null ? null : operator(operatorId);
    }

    /** The shared data of that name, made by make on first use. */
    @SuppressWarnings("unchecked")
    public <T> T shared(String name, Supplier<T> make) {
        return (T) shared.computeIfAbsent(name, key -> make.get());
    }
}
