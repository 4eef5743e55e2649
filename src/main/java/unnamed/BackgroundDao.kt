package unnamed

interface BackgroundDao {
    suspend fun getAll(): List<BackgroundEntity>

    /**
     * Null when no row has that name.
     */
    suspend fun findByName(name: String): BackgroundEntity?

    suspend fun insert(background: BackgroundEntity)

    /**
     * Inserts the row or replaces the one with the same name.
     */
    suspend fun save(background: BackgroundEntity)

    /**
     * Deletes every row whose name is not in names.
     */
    suspend fun delete(names: List<String?>)
}
