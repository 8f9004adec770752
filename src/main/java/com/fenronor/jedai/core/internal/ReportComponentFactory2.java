/*
 * Assembles a LocationRequestManager by building it from a Target, then filling in its handler and
 * ten SensorListenerRegistration slots through TaskMembersInjector. Each get call resolves the
 * Target and Handler right away, but wraps each registration provider in DoubleCheck.lazy. A
 * registration is therefore created only when the manager first asks for it, and is reused for
 * that manager afterwards. A second get call builds a new manager with new lazy wrappers, so
 * cached registrations are never shared between managers.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import android.os.Handler;

import javax.inject.Provider;

public final class ReportComponentFactory2 implements Factory {
    /**
     * Resolved once per get call and handed to the LocationRequestManager constructor, before any
     * injection takes place.
     */
    private final Provider<Target> executorProvider;
    private final Provider<Handler> handlerProvider;
    /**
     * The provider numbers do not match the setter names they feed: providers 1 to 6 fill the
     * fourth to ninth slots, providers 7 to 9 fill the first to third, and provider 10 fills the
     * tenth.
     */
    private final Provider<SensorListenerRegistration> taskProvider1;
    private final Provider<SensorListenerRegistration> taskProvider2;
    private final Provider<SensorListenerRegistration> taskProvider3;
    private final Provider<SensorListenerRegistration> taskProvider4;
    private final Provider<SensorListenerRegistration> taskProvider5;
    private final Provider<SensorListenerRegistration> taskProvider6;
    private final Provider<SensorListenerRegistration> taskProvider7;
    private final Provider<SensorListenerRegistration> taskProvider8;
    private final Provider<SensorListenerRegistration> taskProvider9;
    private final Provider<SensorListenerRegistration> taskProvider10;

    /**
     * Keeps the providers without resolving them, so building the factory creates none of the
     * manager's dependencies.
     */
    private ReportComponentFactory2(Provider<Target> executorProvider, Provider<Handler> handlerProvider, Provider<SensorListenerRegistration> taskProvider1, Provider<SensorListenerRegistration> taskProvider2, Provider<SensorListenerRegistration> taskProvider3, Provider<SensorListenerRegistration> taskProvider4, Provider<SensorListenerRegistration> taskProvider5, Provider<SensorListenerRegistration> taskProvider6, Provider<SensorListenerRegistration> taskProvider7, Provider<SensorListenerRegistration> taskProvider8, Provider<SensorListenerRegistration> taskProvider9, Provider<SensorListenerRegistration> taskProvider10) {
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
        this.taskProvider1 = taskProvider1;
        this.taskProvider2 = taskProvider2;
        this.taskProvider3 = taskProvider3;
        this.taskProvider4 = taskProvider4;
        this.taskProvider5 = taskProvider5;
        this.taskProvider6 = taskProvider6;
        this.taskProvider7 = taskProvider7;
        this.taskProvider8 = taskProvider8;
        this.taskProvider9 = taskProvider9;
        this.taskProvider10 = taskProvider10;
    }

    @Override
    public final Object get() {
        // The manager exists before any setter runs, because every TaskMembersInjector call needs
        // the instance to write into.
        LocationRequestManager manager = new LocationRequestManager(executorProvider.get());
        TaskMembersInjector.setHandler(manager, handlerProvider.get());
        // DoubleCheck.lazy delays calling taskProvider1.get until the manager reads this slot, and
        // then keeps that one result for later reads.
        TaskMembersInjector.setFourthTask(manager, DoubleCheck.lazy(taskProvider1));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setFifthTask(manager, DoubleCheck.lazy(taskProvider2));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setSixthTask(manager, DoubleCheck.lazy(taskProvider3));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setSeventhTask(manager, DoubleCheck.lazy(taskProvider4));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setEighthTask(manager, DoubleCheck.lazy(taskProvider5));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setNinthTask(manager, DoubleCheck.lazy(taskProvider6));
        // From here the mapping wraps around: taskProvider7 goes to the first slot, 8 to the
        // second and 9 to the third. Swapping these lines would put the wrong registration in each
        // slot.
        com.fenronor.jedai.core.internal.TaskMembersInjector.setFirstTask(manager, DoubleCheck.lazy(taskProvider7));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setSecondTask(manager, DoubleCheck.lazy(taskProvider8));
        com.fenronor.jedai.core.internal.TaskMembersInjector.setThirdTask(manager, DoubleCheck.lazy(taskProvider9));
        // Only the tenth slot gets the provider with the matching number.
        com.fenronor.jedai.core.internal.TaskMembersInjector.setTenthTask(manager, DoubleCheck.lazy(taskProvider10));

        return manager;
    }

    /**
     * With twelve arguments of which ten share one type, the caller must pass the registration
     * providers in the exact order that produces the slot mapping in get.
     */
    public static ReportComponentFactory2 create(Provider<Target> executorProvider, Provider<Handler> handlerProvider, Provider<SensorListenerRegistration> taskProvider1, Provider<SensorListenerRegistration> taskProvider2, Provider<SensorListenerRegistration> taskProvider3, Provider<SensorListenerRegistration> taskProvider4, Provider<SensorListenerRegistration> taskProvider5, Provider<SensorListenerRegistration> taskProvider6, Provider<SensorListenerRegistration> taskProvider7, Provider<SensorListenerRegistration> taskProvider8, Provider<SensorListenerRegistration> taskProvider9, Provider<SensorListenerRegistration> taskProvider10) {
        return new ReportComponentFactory2(executorProvider, handlerProvider, taskProvider1, taskProvider2, taskProvider3, taskProvider4, taskProvider5, taskProvider6, taskProvider7, taskProvider8, taskProvider9, taskProvider10);
    }
}
