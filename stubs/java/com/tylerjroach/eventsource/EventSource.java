// Stand-in for the SSE client com.tylerjroach.eventsource.EventSource, handing on to okhttp-sse: connect() opens the
// URL with the headers (and Accept: text/event-stream) and reports to the handler on OkHttp's thread: onConnect() when
// the stream opens, onMessage(name or "message", data) per event, onError(t) on a failure, onClosed(false) when the
// server ends the stream. close() cancels the stream; nothing is reported after it. It does not reconnect.
package com.tylerjroach.eventsource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class EventSource {
    /** No read timeout: the stream stays quiet between events. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final String url;
    private final EventSourceHandler handler;
    private final Map<String, String> headers;
    private okhttp3.sse.EventSource eventSource;
    private volatile boolean closed;

    private EventSource(Builder builder) {
        this.url = builder.url;
        this.handler = builder.handler;
        this.headers = builder.headers;
    }

    public void connect() {
        closed = false;
        Request.Builder request = new Request.Builder().url(url).header("Accept", "text/event-stream");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        eventSource = EventSources.createFactory(CLIENT).newEventSource(request.build(), new EventSourceListener() {
            @Override
            public void onOpen(okhttp3.sse.EventSource eventSource, Response response) {
                if (!closed) {
                    handler.onConnect();
                }
            }

            @Override
            public void onEvent(okhttp3.sse.EventSource eventSource, String id, String type, String data) {
                if (!closed) {
                    handler.onMessage(type != null ? type : "message", new MessageEvent(data));
                }
            }

            @Override
            public void onClosed(okhttp3.sse.EventSource eventSource) {
                if (!closed) {
                    handler.onClosed(false);
                }
            }

            @Override
            public void onFailure(okhttp3.sse.EventSource eventSource, Throwable t, Response response) {
                if (!closed) {
                    handler.onError(t != null ? t : new IOException("Unexpected response: " + response));
                }
            }
        });
    }

    public void close() {
        closed = true;
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    public static class Builder {
        private final String url;
        private EventSourceHandler handler;
        private Map<String, String> headers = new HashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder eventHandler(EventSourceHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public EventSource build() {
            return new EventSource(this);
        }
    }
}
