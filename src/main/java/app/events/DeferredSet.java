package app.events;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set built from its sources on the first {@link #get()}; sources added after that are
 * resolved at once.
 */
class DeferredSet<T> implements Provider<Set<T>> {
    @SuppressWarnings("unchecked")
    static DeferredSet<?> of(Collection<Provider<?>> collection) {
        // Raw cast to accept untyped providers. The element type is not checked.
        return new DeferredSet((Collection) collection);
    }

    private volatile Set<T> resolvedSet = null;
    private volatile Set<Provider<T>> pendingSources;

    DeferredSet(Collection<Provider<T>> collection) {
        pendingSources = Collections.newSetFromMap(new ConcurrentHashMap<>());
        pendingSources.addAll(collection);
    }

    /**
     * Caller holds the lock and has already created resolvedSet. Each pending source's get() is
     * called exactly once.
     */
    private synchronized void resolve() {
        for (Provider<T> provider : pendingSources) {
            resolvedSet.add(provider.get());
        }
        // Null marks the sources as consumed. addSource then resolves new sources immediately.
        pendingSources = null;
    }

    synchronized void addSource(Provider<T> source) {
        if (resolvedSet == null) {
            pendingSources.add(source);
        } else {
            resolvedSet.add(source.get());
        }
    }
    
    @Override
    public Set<T> get() {
        // Unlocked first check for speed. The sources are cleared only once all are resolved, so
        // another caller waits on the lock until then; the second, locked check decides.
        if (pendingSources != null) {
            synchronized (this) {
                if (pendingSources != null) {
                    resolvedSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    resolve();
                }
            }
        }
        // Read-only view backed by the set, so sources added later still show through.
        return Collections.unmodifiableSet(resolvedSet);
    }
}
