/*
 * Connection state that the view model's connectionState reports.
 */
package unnamed

enum class NetworkStatus {
    Connected,
    Disconnected,
}
