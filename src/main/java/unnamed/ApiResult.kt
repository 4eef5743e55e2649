package unnamed

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val exception: Exception) : ApiResult<Nothing>()

    fun getOrNull(): T? = (this as? Success)?.data
}

/**
 * Runs an API call and wraps its result, or the exception it threw, so the caller never sees the
 * exception.
 */
suspend fun <T> safeApiCall(block: suspend () -> T): ApiResult<T> =
    try {
        ApiResult.Success(block())
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
