package unnamed

/**
 * A row of the Ads table: another app of the maker, shown as a card on the launch screen. id is
 * the app's package, ic its icon name, vN its version code and vF whether that version is out.
 */
data class AdEntity(
    val id: String,
    val name: String,
    val ic: String,
    val shortDesc: String?,
    val desc: String?,
    val r: String?,
    val v: String?,
    val vN: Int?,
    val vF: Boolean?,
) {
    var drawable: Int? = null
}
