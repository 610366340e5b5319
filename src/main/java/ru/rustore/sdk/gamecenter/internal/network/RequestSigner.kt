package ru.rustore.sdk.gamecenter.internal.network

internal class RequestSigner(
    hashProvider: RequestHashProvider,
    hashMapper: RequestHashMapper
)
