/*
 * Models outgoing HTTP requests as a sealed set of GET and PUT data classes, each fixing its
 * method name and carrying an endpoint, headers and an optional body.
 */
package ru.rustore.sdk.gamecenter.internal.network.connection

internal sealed interface HttpRequest {
    val method: String

    /**
     * The body is typed Nothing?, so a GET can only ever carry null.
     */
    data class GetRequest(
        override val urlEndpoint: String,
        override val headers: Map<String, String>,
        val body: Nothing? = null,
    ) : HttpRequest {
        override val method: String
            get() = "GET"

        override fun toString(): String = "Get(urlEndpoint=$urlEndpoint, headers=$headers, body=$body)"
    }

    data class PutRequest(
        override val urlEndpoint: String,
        override val headers: Map<String, String>,
        val body: String?,
    ) : HttpRequest {
        override val method: String
            get() = "PUT"

        override fun toString(): String = "Put(urlEndpoint=$urlEndpoint, headers=$headers, body=$body)"
    }

    val urlEndpoint: String

    val headers: Map<String, String>
}
