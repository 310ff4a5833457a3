/*
 * Part of the stand-in for the backend server (see StubServer).
 */
package com.galvonex.stub.server;

/**
 * A group of paths the stub server answers. List implementations in
 * META-INF/services/com.galvonex.stub.server.HandlerSet (one class name a line).
 */
public interface HandlerSet {
    void register(StubServer server);
}
