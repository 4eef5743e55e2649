package unnamed

/**
 * The server's background list, in the server's order.
 */
data class BackgroundsResponse(val items: List<BackgroundEntity>)
