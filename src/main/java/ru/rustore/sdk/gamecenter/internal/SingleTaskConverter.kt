/*
 * Turns a reactive Single into a Task: subscribing completes the task with success or error, and a
 * completion listener then disposes the subscription.
 */
package ru.rustore.sdk.gamecenter.internal

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.reactive.core.Disposable
import ru.rustore.sdk.reactive.single.Single
import ru.rustore.sdk.reactive.single.subscribe

internal fun <T> Single<T>.asTask(): Task<T> {
    // create returns the task together with the provider that completes it.
    val (task, resultProvider) = Task.create<T>()
    val disposable = subscribe(
        onError = {
            resultProvider.setTaskErrorResult(it)
        },
        onSuccess = {
            resultProvider.setTaskSuccessResult(it)
        }
    )
    // the subscription is disposed once the task completes
    task.addOnCompletionListener {
        disposable.disposeOnCompletion(it)
    }
    return task
}

private fun Disposable.disposeOnCompletion(throwable: Throwable?) {
    dispose()
}
