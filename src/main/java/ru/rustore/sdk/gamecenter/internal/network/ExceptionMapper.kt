/*
 * Holds only an empty internal class, with no state or behaviour of its own.
 */
package ru.rustore.sdk.gamecenter.internal.network

internal class ExceptionMapper
