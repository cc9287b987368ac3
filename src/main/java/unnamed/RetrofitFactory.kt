/*
 * Creates service implementations for each backend area. Every function passes a fixed base
 * address to RetrofitProvider.instance.create, then asks the result to create the requested
 * service class. The functions differ only in that base address. This object stores nothing, so
 * whether repeated calls share objects depends on RetrofitProvider.
 */
package unnamed

object RetrofitFactory {

    /**
     * Each base address ends in a slash. Under standard URL resolution, a relative endpoint path
     * then lands beneath the last segment; without the slash, the path would replace that segment.
     */
    fun <S> accounting(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/accounting-api/")
            .create(serviceClass)

    fun <S> ads(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/ads-api/")
            .create(serviceClass)

    fun <S> assets(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/assets-api/")
            .create(serviceClass)

    /**
     * This is the only function that targets a different host from the rest, so services created
     * here do not share the API host.
     */
    fun <S> assetsCdn(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://assets.cdn.example/")
            .create(serviceClass)

    /**
     * The create-prefixed functions and the short-named functions follow the same pattern, and the
     * naming style makes no difference in behavior.
     */
    fun <S> createCampaignService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/campaign-api/")
            .create(serviceClass)

    fun <S> createCatalogService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/catalog-api/")
            .create(serviceClass)

    fun <S> createCommunityService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/community-api/")
            .create(serviceClass)

    fun <S> configuration(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/configuration-api/")
            .create(serviceClass)

    fun <S> createContentPlaybackService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/content-playback-api/")
            .create(serviceClass)

    fun <S> createLiveService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/live-api/")
            .create(serviceClass)

    fun <S> createNotificationService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/notification-api/")
            .create(serviceClass)

    fun <S> createPlaylistService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/playlist-api/")
            .create(serviceClass)

    fun <S> search(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/search-api/")
            .create(serviceClass)

    fun <S> createSegmentService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/segment-api/")
            .create(serviceClass)

    /**
     * Uses the bare API root with no area segment, so a service created here must spell out the
     * full path of each endpoint.
     */
    fun <S> api(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/")
            .create(serviceClass)

    fun <S> subscription(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/subscription-api/")
            .create(serviceClass)

    fun <S> createUserHistoryService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/user-history-api/")
            .create(serviceClass)

    /**
     * To add another backend area, add one more function of this same shape with its own base
     * address ending in a slash.
     */
    fun <S> createUserService(serviceClass: Class<S>): S =
        RetrofitProvider.instance
            .create("https://api.beta.app.example/user-api/")
            .create(serviceClass)

}
