/*
 * Stand-in for the OkSse library (com.here.oksse), which no package registry here serves.
 * It hands the work to OkHttp's own SSE support (com.squareup.okhttp3:okhttp-sse): the stream is
 * read by okhttp3.sse.EventSources, and its callbacks are passed on to ServerSentEvent.Listener.
 * okhttp-sse reports neither comment lines nor the server's "retry:" field, so onComment and
 * onRetryTime are never called.
 */
package com.here.oksse;

import java.io.EOFException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class OkSse {

    private final EventSource.Factory factory;

    public OkSse(OkHttpClient client) {
        this.factory = EventSources.createFactory(client);
    }

    /** Connects at once and returns the connection; events go to the listener. */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        Connection connection = new Connection(listener);
        connection.connect(request);
        return connection;
    }

    private class Connection extends EventSourceListener implements ServerSentEvent {

        private final ServerSentEvent.Listener listener;
        private volatile EventSource eventSource;
        private volatile boolean closed;

        Connection(ServerSentEvent.Listener listener) {
            this.listener = listener;
        }

        void connect(Request request) {
            eventSource = factory.newEventSource(request, this);
        }

        @Override
        public void close() {
            closed = true;
            eventSource.cancel();
        }

        @Override
        public void onOpen(EventSource source, Response response) {
            listener.onOpen(this, response);
        }

        @Override
        public void onEvent(EventSource source, String id, String type, String data) {
            listener.onMessage(this, id, type, data);
        }

        @Override
        public void onClosed(EventSource source) {
            if (!closed) {
                // The server ended the stream: treated like a lost connection.
                onFailure(source, new EOFException("The server closed the event stream"), null);
            } else {
                listener.onClosed(this);
            }
        }

        @Override
        public void onFailure(EventSource source, Throwable t, Response response) {
            // A failure caused by close() only ends the connection.
            if (!closed && listener.onRetryError(this, t, response)) {
                Request request = listener.onPreRetry(this, source.request());
                connect(request != null ? request : source.request());
                return;
            }
            closed = true;
            listener.onClosed(this);
        }
    }
}
