/*
 * Read-only access to the app's shared preferences. Each property reads its key on every access,
 * so later writes show up without a new instance.
 */
package unnamed

import android.content.Context

/**
 * The app's stored preferences, in the same file that holds the wallpaper choice.
 */
class PrefsStore(context: Context) {
    private val prefs = context.getSharedPreferences("LoveFrames", Context.MODE_PRIVATE)

    /**
     * This set and the next two read as empty when their key is missing.
     */
    val favoriteIds: Set<String> get() = prefs.getStringSet("favoriteIds", null) ?: emptySet()

    val blockedIds: Set<String> get() = prefs.getStringSet("blockedIds", null) ?: emptySet()

    val selectedIds: Set<String> get() = prefs.getStringSet("selectedIds", null) ?: emptySet()

    val notificationsEnabled: Boolean get() = prefs.getBoolean("notificationsEnabled", true)

    val autoUpdate: Boolean get() = prefs.getBoolean("autoUpdate", true)

    val darkMode: Boolean get() = prefs.getBoolean("darkMode", false)

    val sortOrder: Int get() = prefs.getInt("sortOrder", 0)

    /**
     * A missing name reads as empty text.
     */
    val pendingName: String get() = prefs.getString("pendingName", null) ?: ""
}
