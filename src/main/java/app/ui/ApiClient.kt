package app.ui

import com.norrenex.app.NorreNexApiService
import retrofit2.Retrofit

/**
 * The process-wide API client under the name most callers use; ApiClientFactory builds it.
 */
object ApiClient {
    /**
     * Null until ApiClientFactory has built the client; getClient returns the same value.
     */
    val retrofit: Retrofit?
        get() = ApiClientFactory.retrofit

    fun getClient(): Retrofit? = retrofit

    /**
     * Each call builds a new service instance with create, and throws while the client is still
     * null.
     */
    fun getService(): NorreNexApiService =
        (retrofit ?: throw IllegalStateException("ApiClient not initialized")).create(NorreNexApiService::class.java)

    /**
     * Every read goes through getService, so repeated reads each create a service.
     */
    val api: NorreNexApiService
        get() = getService()
}
