/*
 * Filter on throwables that never matches any error it is given.
 */
package ru.rustore.sdk.gamecenter.internal.data

internal object AlwaysFalseErrorFilter : ((Throwable) -> Boolean) {

    override fun invoke(it: Throwable): Boolean = false
}
