// Stand-in for the maker's reactive SDK (no registry serves it): RxJava 3's disposable and io scheduler.
package ru.rustore.sdk.reactive.core

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

typealias Disposable = io.reactivex.rxjava3.disposables.Disposable

object Dispatchers {
    val io: Scheduler = Schedulers.io()
}
