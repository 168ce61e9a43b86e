/*
 * Supplies RxJava schedulers for computation, IO and the main thread, plus a transformer that
 * applies thread choices to an Observable chain.
 */
package com.jaldelix.library.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * 通过Schedulers控制线程
 */
public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();//计算

    @NonNull
    Scheduler io();//io

    @NonNull
    Scheduler ui();//主线程

    @NonNull
    <T> ObservableTransformer<T, T> applySchedulers();
}
