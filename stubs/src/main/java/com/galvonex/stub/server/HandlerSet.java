/*
 * Part of the stand-in for the backend server (see StubServer).
 */
package com.galvonex.stub.server;

/** A group of paths the stub server answers; StubServer registers each set. */
public interface HandlerSet {
    void register(StubServer server);
}
