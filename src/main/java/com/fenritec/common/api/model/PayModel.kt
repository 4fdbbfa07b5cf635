/*
 * Each call fetches PayService from RetrofitImp and hands the Observable to answer, which runs it
 * on an IO thread and calls the listener on the main thread.
 */
package com.fenritec.common.api.model

import com.fenritec.common.api.entry.OrderBean
import com.fenritec.common.api.service.PayResult
import com.fenritec.common.api.service.PayService
import com.fenritec.common.callback.RspListener
import com.fenritec.school.utils.RetrofitImp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Orders of books on the billing server; answers come on the main thread.
 */
object PayModel {
    private fun service() = RetrofitImp.getInstance().getService(PayService::class.java)

    fun createOrder(name: String, price: Int, desc: String, token: String, l: RspListener<PayResult<OrderBean>>) {
        service().createOrder(token, mapOf("name" to name, "price" to price, "desc" to desc)).answer(l)
    }

    fun queryOrder(preOrderId: String, mchId: String, token: String, l: RspListener<PayResult<String>>) {
        service().queryOrder(token, preOrderId, mchId).answer(l)
    }

    /**
     * A server answer with a nonzero code still arrives through onComplete; only a network, HTTP
     * or parse error reaches onFail, so listeners must check getCode.
     */
    private fun <T> Observable<T>.answer(l: RspListener<T>) {
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ l.onComplete(it) }, { l.onFail(it) })
    }
}
