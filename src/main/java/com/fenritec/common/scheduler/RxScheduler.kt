/*
 * Wraps an IOTask in a one-shot Observable, so callers get the threading without touching RxJava.
 */
package com.fenritec.common.scheduler

import com.fenritec.common.scheduler.task.IOTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxScheduler {
    /**
     * Runs task.doOnIoThread on an IO thread and reports on the main thread: onComplete, or onFail
     * when the work (or onComplete) throws.
     */
    fun doOnIoThread(task: IOTask<Unit>) {
        // doOnIoThread returns Unit, a non-null value, so fromCallable emits it once and
        // onComplete always receives Unit.
        Observable.fromCallable { task.doOnIoThread() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ task.onComplete(it) }, { task.onFail(it) })
    }
}
