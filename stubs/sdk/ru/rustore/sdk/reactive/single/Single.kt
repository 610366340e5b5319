// Stand-in for the maker's reactive SDK (no registry serves it): a thin layer that hands all the work
// to RxJava 3.
package ru.rustore.sdk.reactive.single

import io.reactivex.rxjava3.core.Scheduler
import ru.rustore.sdk.reactive.core.Disposable
import io.reactivex.rxjava3.core.Single as RxSingle

class Single<T> internal constructor(internal val rx: RxSingle<T & Any>) {
    companion object {
        fun <T> create(source: () -> T): Single<T> = Single(RxSingle.fromCallable { source()!! })

        fun <T> from(source: () -> T): Single<T> = create(source)
    }
}

fun <T, R> Single<T>.map(mapper: (T) -> R): Single<R> = Single(rx.map { mapper(it)!! })

fun <T, R> Single<T>.flatMap(mapper: (T) -> Single<R>): Single<R> = Single(rx.flatMap { mapper(it).rx })

fun <T> Single<T>.onErrorReturn(fallback: (Throwable) -> T): Single<T> = Single(rx.onErrorReturn { fallback(it)!! })

fun <T> Single<T>.subscribeOn(dispatcher: Scheduler): Single<T> = Single(rx.subscribeOn(dispatcher))

fun <T> Single<T>.subscribe(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    rx.subscribe({ onSuccess(it) }, { onError(it) })
