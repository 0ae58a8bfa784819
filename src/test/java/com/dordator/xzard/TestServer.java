package com.dordator.xzard;

import com.dordator.xzard.data.source.remote.DaoQunClient;

import stubserver.StubServer;

/**
 * One backend stand-in for the whole test run: the app's API clients are static, so they keep
 * the base URL they were first made with.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(DaoQunClient.API_BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }
}
