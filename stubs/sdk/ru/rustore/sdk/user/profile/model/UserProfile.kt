// Stand-in for the maker's user profile SDK (no registry serves it): the signed-in user.
package ru.rustore.sdk.user.profile.model

class UserProfile(val userId: String)
