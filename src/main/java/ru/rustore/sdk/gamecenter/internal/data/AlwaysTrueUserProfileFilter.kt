/*
 * Filter on user profiles that accepts every profile it is given.
 */
package ru.rustore.sdk.gamecenter.internal.data

import ru.rustore.sdk.user.profile.model.UserProfile

internal object AlwaysTrueUserProfileFilter : ((UserProfile) -> Boolean) {

    override fun invoke(it: UserProfile): Boolean = true
}
