/*
 * Declares an internal class with no body, so instances carry no data.
 */
package ru.rustore.sdk.gamecenter.internal.network.session.authorized

internal class ActiveSessionDataSource
