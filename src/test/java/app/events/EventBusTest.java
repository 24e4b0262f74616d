/*
 * Tests EventBus delivery and DeferredSet resolution without Android. Events published before
 * flushPending wait in a queue. On the flush, each handler runs on the executor it subscribed
 * with, or else on the bus default. After the flush, publish delivers at once. DeferredSet calls
 * no provider until the first get, then resolves them all, and resolves any source added later
 * immediately into the same set. A get that starts while another get is still resolving waits for
 * it to finish.
 */
package app.events;

import static org.junit.Assert.*;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class EventBusTest {

    @Test
    public void eventsWaitForTheFlushAndReachEachHandlerOnItsExecutor() {
        List<String> log = new ArrayList<>();
        // The default executor logs before it runs each task, so the log shows which executor
        // carried each delivery.
        EventBus bus = new EventBus(r -> { log.add("default"); r.run(); });
        EventHandler<String> first = e -> log.add("first:" + e.getPayload());
        EventHandler<String> second = e -> log.add("second:" + e.getPayload());
        bus.subscribe(String.class, first);
        bus.subscribe(String.class, r -> { log.add("own"); r.run(); }, second);

        bus.publish(new Event<>(String.class, "a"));
        // No handler subscribes to Integer, so this event adds nothing to the log even after the
        // flush.
        bus.publish(new Event<>(Integer.class, 1));
        assertTrue(log.isEmpty());

        bus.flushPending();
        // The log is sorted because the order in which handlers run is not asserted, only which
        // entries appear.
        Collections.sort(log);
        assertEquals(Arrays.asList("default", "first:a", "own", "second:a"), log);

        log.clear();
        bus.unsubscribe(String.class, first);
        bus.publish(new Event<>(String.class, "b"));
        // After the flush, publish delivers straight away with no further flushPending. With first
        // removed, only the handler on its own executor runs.
        assertEquals(Arrays.asList("own", "second:b"), log);
    }

    @Test
    public void deferredSetResolvesOnFirstGetAndLaterSourcesAtOnce() {
        AtomicInteger calls = new AtomicInteger();
        Provider<String> a = () -> { calls.incrementAndGet(); return "a"; };
        Provider<String> b = () -> { calls.incrementAndGet(); return "b"; };
        DeferredSet<String> set = new DeferredSet<>(Collections.singletonList(a));
        set.addSource(b);
        assertEquals(0, calls.get());

        Set<String> resolved = set.get();
        // The first get resolves both the constructor's source and the one added before it,
        // calling each exactly once.
        assertEquals(2, calls.get());
        assertEquals(2, resolved.size());

        set.addSource(() -> { calls.incrementAndGet(); return "c"; });
        assertEquals(3, calls.get());
        // The set returned earlier now contains c, so a source added after resolution lands in the
        // same set that get handed out.
        assertTrue(resolved.contains("c"));

        // DeferredSet.of takes a list of wildcard providers and resolves to the same contents as
        // the constructor.
        assertEquals(Collections.singleton("a"), DeferredSet.of(Collections.<Provider<?>>singletonList(a)).get());
    }

    @Test
    public void aSecondGetWaitsForTheFirstToResolveEverySource() throws Exception {
        CountDownLatch resolving = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        DeferredSet<String> set = new DeferredSet<>(Collections.singletonList(() -> {
            resolving.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "slow";
        }));
        // The first get blocks inside the slow provider until release is counted down. The
        // resolving latch signals that it has got that far.
        Thread first = new Thread(set::get);
        first.start();
        resolving.await();

        AtomicInteger sizeSeen = new AtomicInteger(-1);
        Thread second = new Thread(() -> sizeSeen.set(set.get().size()));
        second.start();
        // Gives the second get up to 300 ms while the provider is still held. In that time it must
        // not return the set before slow is in it.
        second.join(300);
        release.countDown();
        first.join();
        second.join();
        // A size of 1 shows that the second get saw the set only after the first get had resolved
        // slow.
        assertEquals(1, sizeSeen.get());
    }
}
