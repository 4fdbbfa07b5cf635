/*
 * T is what onComplete gets; RxScheduler takes only IOTask<Unit>, so there it is always Unit.
 */
package com.fenritec.common.scheduler.task;

/**
 * Work for RxScheduler.doOnIoThread: doOnIoThread runs on an IO thread, then onComplete or onFail
 * on the main thread.
 */
public interface IOTask<T> {
    void doOnIoThread();

    void onComplete(T t);

    void onFail(Throwable e);
}
