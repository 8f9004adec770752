package com.fenronor.jedai.core.internal;

import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ListenerRegistry<T> {

    final protected SensorHandlerRegistry owner;
    final protected Set<T> items = new LinkedHashSet<>();
    Handler handler;

    protected ListenerRegistry(SensorHandlerRegistry owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public abstract T takeNext();

    public final int size() {
        return items.size();
    }

    // Returns true when the item was added to an empty registry.
    public final boolean add(T item) {
        boolean isFirst = (items.size() == 0);
        items.add(item);

        return items.size() == 1 && isFirst;
    }

    // Returns true when removing the item left the registry empty.
    public final boolean remove(T item) {
        boolean isOne = (items.size() == 1);
        items.remove(item);

        return isOne && items.size() == 0;
    }
}
