package com.fenronor.jedai.core.internal;

import java.util.concurrent.Callable;

public final class SendTask implements Callable {
    private TaskCallback callback;
    private HttpSender owner;

    public SendTask(HttpSender owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        return this.owner.send(this.callback);
    }
}
