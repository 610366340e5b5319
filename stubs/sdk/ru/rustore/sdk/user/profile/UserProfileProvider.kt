// Stand-in for the maker's user profile SDK (no registry serves it): asks the store app on the device
// for the signed-in user and fails when the store app is missing or nobody is signed in.
package ru.rustore.sdk.user.profile

import android.content.Context
import android.net.Uri
import ru.rustore.sdk.reactive.single.Single
import ru.rustore.sdk.user.profile.model.UserProfile

class UserProfileProvider(private val context: Context) {

    fun getUserProfile(packageName: String): Single<UserProfile> = Single.create {
        val answer = context.contentResolver.call(STORE_APP, GET_USER_PROFILE, packageName, null)
        UserProfile(checkNotNull(answer?.getString(USER_ID)) { "No user is signed in to the store app" })
    }

    companion object {
        private val STORE_APP = Uri.parse("content://ru.vk.store.provider.gamecenter")
        const val GET_USER_PROFILE = "getUserProfile"
        const val USER_ID = "userId"
    }
}
