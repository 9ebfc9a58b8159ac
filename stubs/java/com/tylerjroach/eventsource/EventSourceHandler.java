// Stand-in for the SSE client's com.tylerjroach.eventsource.EventSourceHandler: what an EventSource reports.
package com.tylerjroach.eventsource;

public interface EventSourceHandler {
    void onConnect();

    /** event is the event's name, "message" when the server named none. */
    void onMessage(String event, MessageEvent message);

    void onComment(String comment);

    void onError(Throwable t);

    void onClosed(boolean willReconnect);
}
