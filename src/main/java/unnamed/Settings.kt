package unnamed

import android.content.Context

/**
 * A server address setting: the string resource of that id, unless a system property named like
 * the resource (e.g. -Dapi_url=http://localhost:8080/) points it elsewhere, as runs and tests on
 * this machine do.
 */
fun Context.setting(id: Int): String =
    System.getProperty(resources.getResourceEntryName(id)) ?: getString(id)
