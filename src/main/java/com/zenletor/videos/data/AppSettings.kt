package com.zenletor.videos.data

/**
 * Settings of the app's own look.
 */
object AppSettings {
    /**
     * A drawable resource id, fixed at build time.
     */
    val defaultAvatarResId = R.drawable.ic_default_avatar
}
