/*
 * Carries an app's version code as a data class with value equality.
 */
package unnamed

data class AppInfo(val versionCode: Int)
