/*
 * Keeps a process-wide map from event names to lists of Callback2 handlers. register appends a
 * handler to an event's list and creates the list the first time the event is seen. unregister
 * removes one entry. dispatch calls onResult on each handler for the event, in the order they were
 * registered, passing the given value.
 */
package com.pelvinex.checkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CallbackRegistry {

    /**
     * A plain static HashMap with no locking, so registrations last as long as the process and a
     * callback registered twice is called twice.
     */
    private static Map<String, List<Callback2>> listeners = new HashMap<String, List<Callback2>>();

    public static void register(final String event, final Callback2 callback) {
        List<Callback2> handlers = listeners.get(event);
        if(handlers == null) {
            handlers = new ArrayList<Callback2>();
            listeners.put(event, handlers);
        }

        handlers.add(callback);
    }

    public static void unregister(final String event, final Callback2 callback) {
        List<Callback2> handlers = listeners.get(event);
        if(handlers == null) {
            return;
        }

        // List.remove drops only the first equal entry, so a callback registered twice remains
        // once after one unregister.
        handlers.remove(callback);
    }

    public static <T> void dispatch(final String event, final T params) {
        List<Callback2> handlers = listeners.get(event);
        if(handlers == null) {
            return;
        }

        for(Callback2 handler : handlers) {
            handler.onResult(params);
        }
    }
}
