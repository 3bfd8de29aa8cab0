/*
 * Both overloads share one scheduling chain, for RxJava Observables and for Flowables. Each
 * returns the subscription's Disposable, which the caller keeps and disposes to drop a result that
 * is still pending.
 */
package com.beltador.eki_library.model.networkTool;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its result on the main thread.
 */
public class SimpleRequestPoster {

    public static <T> Disposable commit(Observable<T> request, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        // subscribeOn moves the upstream work and observeOn moves only the delivery, so both
        // consumers, including onError, run on the main thread.
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    public static <T> Disposable commit(Flowable<T> request, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        // Subscribing a Flowable with two consumers requests items without limit, so a source
        // emitting many items is not throttled.
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
