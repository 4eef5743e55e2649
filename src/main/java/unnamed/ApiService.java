package unnamed;

import kotlin.coroutines.Continuation;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The whole request URL comes from the url argument; type and key are sent as parameters.
     * Retrofit needs the @Url parameter before any @Query.
     */
    @GET
    @Streaming
    Object fetchFile(
            @Url
            String url,
            @Query("type")
            String type,
            @Query("key")
            String key,
            Continuation<? super ResponseBody> continuation
    );

    /**
     * The path is relative to the client's base URL.
     */
    @GET(value = "index.php/list")
    Object fetchList(
            @Query("type")
            String type,
            @Query("key")
            String key,
            @Query("version")
            Integer version,
            Continuation<? super BackgroundsResponse> continuation
    );

    @GET(value = "index.php/ads")
    Object fetchAds(
            @Query("type")
            String type,
            @Query("key")
            String key,
            @Query("version")
            Integer version,
            Continuation<? super AdsResponse> continuation
    );
}
