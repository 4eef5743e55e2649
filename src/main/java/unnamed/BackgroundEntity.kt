package unnamed

/**
 * A row of the Backgrounds table, keyed by name (column id). images (column lay) are the base
 * names of the PNGs that make up the background, tags (column photos) its tags; the other
 * columns: isDownloaded, priority (process), upToDate (isNew), url (hasPhoto), order (index).
 */
data class BackgroundEntity(
    val name: String,
    val images: List<String>,
    val tags: List<String> = emptyList(),
    val isDownloaded: Boolean = false,
    val priority: Int? = null,
    val upToDate: Boolean? = null,
    val url: Int? = null,
    val order: Int? = null,
)
