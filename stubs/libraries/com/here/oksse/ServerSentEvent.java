/*
 * Stand-in for the OkSse library (com.here.oksse), which no package registry here serves.
 * Written from the calls in connectivity/TimerSSE.java; see OkSse for how events are delivered.
 */
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One server-sent-events connection. Events arrive on the given Listener until close().
 */
public interface ServerSentEvent {

    /** Ends the connection; the listener then gets onClosed. */
    void close();

    interface Listener {

        /** The server answered with an event stream. */
        void onOpen(ServerSentEvent sse, Response response);

        /** One event: its id and event name (null when the server sent none) and its data. */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /** A comment line of the stream. */
        void onComment(ServerSentEvent sse, String comment);

        /** The server asked for another retry time; true accepts it. */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /** The connection failed or could not be opened; true asks to connect again. */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        /** The connection is over and will not be opened again. */
        void onClosed(ServerSentEvent sse);

        /** Before connecting again: the request to use, or null to reuse the original one. */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
