/*
 * Holds the context and user profile provider used to read user profiles.
 */
package ru.rustore.sdk.gamecenter.internal.data

import android.content.Context
import ru.rustore.sdk.user.profile.UserProfileProvider

internal class UserProfileSource(
    val context: Context,
    val userProfileProvider: UserProfileProvider
)
