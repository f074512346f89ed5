/*
 * Stand-in for the app's backend server (the real one can't be had): an HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1, answering the app's calls from data kept in memory and loaded
 * from the seed file it ships (seed.json).
 */
package com.cynelia.gsp.stub;

import com.cynelia.gsp.stub.routes.CoordinationRoutes;
import com.cynelia.gsp.stub.routes.EnvironmentRoutes;
import com.cynelia.gsp.stub.routes.EquipmentRoutes;
import com.cynelia.gsp.stub.routes.FileRoutes;
import com.cynelia.gsp.stub.routes.HomeRoutes;
import com.cynelia.gsp.stub.routes.LoginRoutes;
import com.cynelia.gsp.stub.routes.PatrolRoutes;
import com.cynelia.gsp.stub.routes.PersonalRoutes;
import com.cynelia.gsp.stub.routes.SignRoutes;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StubServer {

    private static final int DEFAULT_PORT = 8012;

    private final HttpServer http;

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /**
     * Loads the seed, registers every area's routes and starts serving on 127.0.0.1:port (0 = ephemeral port).
     * Requests are handled one at a time on the server's dispatcher thread, so the data needs no locking.
     */
    public static StubServer start(int port) throws IOException {
        Store store = Store.load();
        Router router = new Router(store);
        new LoginRoutes(store).register(router);
        new HomeRoutes(store).register(router);
        new SignRoutes(store).register(router);
        new PersonalRoutes(store).register(router);
        new CoordinationRoutes(store).register(router);
        new PatrolRoutes(store).register(router);
        new FileRoutes(store).register(router);
        new EquipmentRoutes(store).register(router);
        new EnvironmentRoutes(store).register(router);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", router);
        http.start();
        return new StubServer(http);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        for (int i = 0; i < args.length - 1; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        StubServer server = start(port);
        System.out.println("GSP stub server listening on " + server.baseUrl());
    }
}
