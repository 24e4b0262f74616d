/*
 * Routes each event to the handlers registered for its type, running each handler on the executor
 * it was registered with. Events are only queued until flushPending is called. flushPending takes
 * the queue away under the lock and replays each event through post. After that, post sends events
 * straight to subscribersFor. Subscribe and unsubscribe are synchronized on the instance. Each
 * per-type handler map is a ConcurrentHashMap, so a dispatch loop can iterate it while handlers
 * are added or removed.
 */
package app.events;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

/**
 * Delivers published events to the handlers registered for the event's class, each on the
 * executor it was registered with. Events posted before {@link #flushPending()} are queued
 * and delivered then.
 */
class EventBus implements Subscriber, Publisher {
    /**
     * Lookups use the exact class returned by the event's getType; no supertype matching is done
     * here. Accessed only while holding this.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribersByType
            = new HashMap<>();
    /**
     * Non-null until flushPending runs; null from then on means post delivers directly. Read and
     * swapped only under the lock.
     */
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor defaultExecutor;
    
    EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }
    
    /**
     * Find all subscribers registered for a given event type.
     */
    private Set<Map.Entry<EventHandler<Object>, Executor>> subscribersFor(Event<?> event) {
        // Returns the live entry set of the concurrent map, not a copy. A loop running after the
        // lock is released may or may not see handlers added or removed meanwhile.
        synchronized (this) {
            ConcurrentHashMap<EventHandler<Object>, Executor> handlersForType =
                    subscribersByType.get(event.getType());
            if (handlersForType == null) {
                return Collections.emptySet();
            }
            return handlersForType.entrySet();
        }
    }

    @SuppressWarnings("unchecked")
    private static void notifySubscriber(Map.Entry<EventHandler<Object>, Executor> entry,
            Event<?> event) {
        EventHandler<Object> handler = entry.getKey();
        // The unchecked cast relies on subscribe storing each handler under a class it accepts,
        // and on lookup by the event's own type.
        handler.handle((Event<Object>) event);
    }

    /**
     * Delivers the queued events and from then on delivers new events directly.
     */
    void flushPending() {
        Queue<Event<?>> localPendingEvents;
        // Setting the field to null under the lock makes a second call a no-op, and makes later
        // posts skip the queue.
        synchronized (this) {
            localPendingEvents = pendingEvents;
            if (localPendingEvents != null) {
                pendingEvents = null;
            }
        }
        // The replay runs outside the lock. Events posted by other threads during the replay go
        // out directly and can reach handlers before older queued ones.
        if (localPendingEvents != null) {
            for (Event<?> event : localPendingEvents) {
                post(event);
            }
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> subscriber) {
        // Uses the executor given to the constructor.
        subscribe(type, defaultExecutor, subscriber);
    }

    @Override
    public synchronized <T> void subscribe(
            Class<T> type,
            Executor executor, 
            EventHandler<? super T> subscriber) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // The per-type map is created on the first subscription and dropped again by unsubscribe
        // once it is empty.
        if (!subscribersByType.containsKey(type)) {
            subscribersByType.put(type, new ConcurrentHashMap<>());
        }
        // Casting through a wildcard map is needed because the stored map's key type is
        // EventHandler<Object>.
        @SuppressWarnings("unchecked")
        Map<EventHandler<? super T>, Executor> handlersForType =
                (Map<EventHandler<? super T>, Executor>)
                (Map<?, Executor>) subscribersByType.get(type);
        // Subscribing the same handler again replaces its executor instead of adding a second
        // entry.
        handlersForType.put(subscriber, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> subscriber) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(subscriber);
        ConcurrentHashMap<EventHandler<Object>, Executor> handlersForType = subscribersByType.get(type);
        if (handlersForType == null) {
            return;
        }
        handlersForType.remove(subscriber);
        // Dropping empty maps means subscribersFor returns the empty set for types with no
        // handlers left.
        if (handlersForType.isEmpty()) {
            subscribersByType.remove(type);
        }
    }

    @Override
    public void publish(Event<?> event) {
        post(event);
    }

    /**
     * Post an event to all handlers, or queue it while pending events are not yet flushed.
     */
    public void post(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            Queue<Event<?>> localPendingEvents = pendingEvents;
            if (localPendingEvents != null) {
                localPendingEvents.add(event);
                return;
            }
        }
        // Each handler gets a separate task on its own executor. The order they run in depends on
        // those executors and on map iteration, not on subscription order.
        for (Map.Entry<EventHandler<Object>, Executor> entry : subscribersFor(event)) {
            entry.getValue().execute(() -> {
                notifySubscriber(entry, event);
            });
        }
    }
}
