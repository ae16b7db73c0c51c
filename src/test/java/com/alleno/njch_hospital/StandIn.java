package com.alleno.njch_hospital;

import standin.api.ApiServer;

/** Starts the API stand-in once on 127.0.0.1 and points the app at it (system property api.base.url). */
public final class StandIn {
    private static ApiServer server;

    private StandIn() {
    }

    public static synchronized ApiServer start() {
        if (server == null) {
            try {
                server = ApiServer.fromSeedFile();
                System.setProperty("api.base.url", server.start(0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("API stand-in did not start", e);
            }
        }
        return server;
    }

    /** The stand-in with its seed data as the file gives it. */
    public static ApiServer fresh() {
        ApiServer api = start();
        try {
            api.reset();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return api;
    }
}
