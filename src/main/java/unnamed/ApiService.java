package unnamed;

public interface ApiService {
    /**
     * The whole request URL comes from the date argument; type and key are sent as parameters.
     */
    @Endpoint
    @Streamed
    Object fetchKey(
            @Param("type")
            String type,
            @Param("key")
            String key,
            @FullUrl
            String date,
            Continuation<? super KeyResponse> continuation
    );

    /**
     * The path is relative to the client's base URL.
     */
    @Endpoint(value = "index.php/list")
    Object fetchList(
            @Param("type")
            String type,
            @Param("key")
            String key,
            @Param("version")
            Integer version,
            Continuation<? super ListResponse> continuation
    );

    @Endpoint(value = "index.php/ads")
    Object fetchAds(
            @Param("type")
            String type,
            @Param("key")
            String key,
            @Param("version")
            Integer version,
            Continuation<? super AdsResponse> continuation
    );
}
