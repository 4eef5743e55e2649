/*
 * Room access to stored ads: insert, clear, and observe as Flow.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface AdsDao {
    suspend fun insert(ad: AdEntity)

    suspend fun deleteAll()

    fun getAll(): Flow<List<AdEntity>>
}
