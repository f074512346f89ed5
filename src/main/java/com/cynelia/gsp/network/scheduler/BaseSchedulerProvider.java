/*
 * Supplies the RxJava computation, I/O and UI schedulers, and a transformer that applies
 * schedulers to an Observable.
 */
package com.cynelia.gsp.network.scheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    <T> ObservableTransformer<T, T> applySchedulers();
}
