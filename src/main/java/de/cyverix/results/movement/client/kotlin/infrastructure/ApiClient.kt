package de.cyverix.results.movement.client.kotlin.infrastructure

import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Base of the Movement API calls: one OkHttp client for all of them, JSON by Gson, and the API
 * keys of [apiKey] sent as headers (name to value) with every request.
 */
open class ApiClient(val baseUrl: String) {

    companion object {
        /** Header name to key, e.g. "x-api-key". It must be filled before the first request. */
        val apiKey: MutableMap<String, String> = mutableMapOf()

        internal val client: OkHttpClient by lazy { OkHttpClient() }
        internal val gson: Gson by lazy { Gson() }
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }

    /**
     * POSTs [body] as JSON to [path] below [baseUrl] and blocks for the answer. Throws an
     * IOException when the server cannot be reached or answers outside 2xx.
     */
    internal fun post(path: String, body: Any) {
        val request = Request.Builder()
            .url(baseUrl.trimEnd('/') + "/" + path.trimStart('/'))
            .post(gson.toJson(body).toRequestBody(JSON))
            .header("Accept", "application/json")
            .apply { apiKey.forEach { (name, key) -> header(name, key) } }
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("POST ${request.url} failed: HTTP ${response.code} ${response.message}")
            }
        }
    }
}
