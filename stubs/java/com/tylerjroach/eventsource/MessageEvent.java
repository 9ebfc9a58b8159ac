// Stand-in for the SSE client's com.tylerjroach.eventsource.MessageEvent: the data of one server-sent event.
package com.tylerjroach.eventsource;

public class MessageEvent {
    public final String data;

    public MessageEvent(String data) {
        this.data = data;
    }
}
