/*
 * Reads this package's signatures from PackageManager and maps the bytes of each through
 * RequestSigner, keeping the platform's order.
 */
package ru.rustore.sdk.gamecenter.internal.network

import android.content.Context
import android.content.pm.PackageManager

/**
 * Signs each signing certificate of this app, so an app with no signatures gives an empty list.
 */
internal class AppSignatureFactory(
    private val requestSigner: RequestSigner,
    private val context: Context
) {
    /**
     * GET_SIGNATURES and PackageInfo.signatures are deprecated on newer Android releases; this
     * line only silences that warning.
     */
    @Suppress("DEPRECATION")
    fun signatures(): List<String> =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            .signatures.orEmpty()
            .map { requestSigner.sign(it.toByteArray()) }
}
