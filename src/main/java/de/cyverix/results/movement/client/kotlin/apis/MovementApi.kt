package de.cyverix.results.movement.client.kotlin.apis

import de.cyverix.results.movement.client.kotlin.infrastructure.ApiClient
import de.cyverix.results.movement.client.kotlin.models.Movement

/**
 * The Movement API below [basePath] (e.g. the app's baseURLMovement).
 */
class MovementApi(basePath: String) : ApiClient(basePath) {

    /**
     * Stores the movements: POST {basePath} (the app's baseURLMovement) with the list as JSON. Blocking; throws on
     * a network error or an answer outside 2xx, so nothing counts as uploaded then.
     */
    fun movementPost(body: List<Movement>) {
        post("", body)
    }
}
