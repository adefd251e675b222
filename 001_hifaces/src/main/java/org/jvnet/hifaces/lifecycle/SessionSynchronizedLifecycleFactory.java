/*
 * Decorates a LifecycleFactory so that each lifecycle it hands out is wrapped in
 * SessionSynchronizedLifecycle, with one wrapper reused per lifecycle id. Registration and id
 * listing go to the parent factory.
 */
package org.jvnet.hifaces.lifecycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;

public class SessionSynchronizedLifecycleFactory extends LifecycleFactory {

    private LifecycleFactory parent;

    public SessionSynchronizedLifecycleFactory(LifecycleFactory parent) {
        this.parent = parent;
    }
    /**
     * Caches wrappers by lifecycle id; every access is guarded by synchronizing on this map.
     */
    private final Map<String, Lifecycle> lifecycles = new HashMap<String, Lifecycle>();

    @Override
    public void addLifecycle(String lifecycleId, Lifecycle lifecycle) {
        parent.addLifecycle(lifecycleId, lifecycle);
    }

    @Override
    public Iterator getLifecycleIds() {
        return parent.getLifecycleIds();
    }

    @Override
    public Lifecycle getLifecycle(String lifecycleId) {
        synchronized (lifecycles) {
            if (lifecycles.containsKey(lifecycleId)) {
                return lifecycles.get(lifecycleId);
            }
            // Only the first request for an id reaches this point, and the cached wrapper keeps
            // delegating to the lifecycle fetched here.
            Lifecycle parentLifecycle = parent.getLifecycle(lifecycleId);
            Lifecycle lifecycle = new SessionSynchronizedLifecycle(parentLifecycle);
            lifecycles.put(lifecycleId, lifecycle);
            return lifecycle;
        }
    }
}
