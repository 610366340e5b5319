// Stand-in for the maker's core SDK Task (no registry serves it): a result that completes once and
// tells its listeners; a listener added after completion runs at once.
package ru.rustore.sdk.core.tasks

class Task<T> private constructor() {

    private var result: Result<T>? = null
    private val listeners = mutableListOf<(Result<T>) -> Unit>()

    fun addOnCompletionListener(listener: (Throwable?) -> Unit): Task<T> =
        addListener { listener(it.exceptionOrNull()) }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = addListener { it.onSuccess(listener) }

    fun addOnFailureListener(listener: (Throwable) -> Unit): Task<T> = addListener { it.onFailure(listener) }

    private fun addListener(listener: (Result<T>) -> Unit): Task<T> {
        val completed = synchronized(this) {
            if (result == null) listeners += listener
            result
        }
        completed?.let(listener)
        return this
    }

    private fun complete(completion: Result<T>) {
        val toNotify = synchronized(this) {
            if (result != null) return
            result = completion
            listeners.toList()
        }
        toNotify.forEach { it(completion) }
    }

    class ResultProvider<T> internal constructor(private val task: Task<T>) {
        fun setTaskSuccessResult(value: T) = task.complete(Result.success(value))

        fun setTaskErrorResult(error: Throwable) = task.complete(Result.failure(error))
    }

    companion object {
        fun <T> create(): Pair<Task<T>, ResultProvider<T>> = Task<T>().let { it to ResultProvider(it) }
    }
}
