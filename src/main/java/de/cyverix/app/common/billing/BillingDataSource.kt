/*
 * Tracks, for a fixed list of in-app product ids, whether each is purchased and what the store
 * says about it, holding one StateFlow per id that Play Billing callbacks update. Construction
 * starts the connection. Once setup succeeds, product details load first, and then the full owned
 * list rewrites every purchase flag, so the price, title and purchase flows only start to reflect
 * the store after a successful connection. Purchases made later arrive through onPurchasesUpdated
 * and only set flags; full queries (setup, already-owned, consume) can also clear them. A lost
 * connection is retried from a coroutine with a growing delay, which a successful setup resets.
 */
package de.cyverix.app.common.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The in-app products of the global config over Google Play Billing. A product counts as purchased
 * only once the store reports it purchased; while the client is not connected (no Play store), every
 * product answers false.
 */
class BillingDataSource(application: Application, skus: List<String>) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val tag = "MIKA-VCM-1823-BillingDataSource"
    /**
     * Runs the queries and reconnect delays off the main thread; SupervisorJob keeps one failed
     * coroutine from cancelling the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The configured product ids (in-app products). */
    val skuList: List<String> = skus.filter { it.isNotBlank() }.distinct()

    /**
     * One flag per configured id, created up front, so isPurchased hands every collector the same
     * flow and later updates reach all of them; ids outside skuList have no entry and every setter
     * ignores them.
     */
    private val purchased = skuList.associateWith { MutableStateFlow(false) }
    /**
     * Stays null until queryProductDetails stores the store's answer for that id; ids the store
     * does not return keep null, so their price and title flows never emit.
     */
    private val productDetails = skuList.associateWith { MutableStateFlow<ProductDetails?>(null) }

    /**
     * This object receives every purchase update; pending purchases are enabled, but
     * updatePurchases only counts those in state PURCHASED.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()
    /**
     * Delay before the next reconnect attempt; it doubles after each disconnect and a successful
     * setup resets it to the minimum.
     */
    private var reconnectDelayMs = RECONNECT_DELAY_MIN_MS

    /**
     * Runs after all property initializers above, so both maps and the client exist before any
     * connection callback can arrive; keep it below them.
     */
    init {
        billingClient.startConnection(this)
    }

    /**
     * True for any non-blank configured id, whether or not it is purchased.
     */
    fun isValidSku(sku: String): Boolean = sku in purchased

    /** Emits the purchase state now and on every change. */
    fun isPurchased(sku: String): Flow<Boolean> = purchased[sku] ?: flowOf(false)

    /** The store's formatted price, once the product details have loaded. */
    fun getSkuPrice(sku: String): Flow<String> =
        productDetails[sku]?.mapNotNull { it?.oneTimePurchaseOfferDetails?.formattedPrice } ?: emptyFlow()

    /** The store's product title, once the product details have loaded. */
    fun getSkuTitle(sku: String): Flow<String> =
        productDetails[sku]?.mapNotNull { it?.title } ?: emptyFlow()

    /** Opens the store's purchase dialog; the result arrives in onPurchasesUpdated. */
    fun launchBillingFlow(activity: Activity, sku: String) {
        // Details come only from a successful setup's query, so a call before that, or for an
        // unknown id, logs and does nothing.
        val details = productDetails[sku]?.value
        if (details == null) {
            Log.e(tag, "launchBillingFlow($sku): no product details (connected = ${billingClient.isReady})")
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        // An OK result only means the dialog was launched; the outcome, including a user cancel,
        // comes through onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "launchBillingFlow($sku) failed: ${result.debugMessage}")
        }
    }

    /** Consumes the purchase of sku, so it can be bought again (debug screen). */
    suspend fun consumeInappPurchase(sku: String) {
        if (!billingClient.isReady) {
            Log.w(tag, "consumeInappPurchase($sku): billing client not connected")
            return
        }
        // First owned purchase that contains sku; a failed query (null) also ends here with the
        // not-owned log.
        val purchase = queryPurchases()?.firstOrNull { sku in it.products } ?: run {
            Log.w(tag, "consumeInappPurchase($sku): not owned")
            return
        }
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Turns the callback into a suspension; only the returned result is used, and the token
        // passed back is ignored.
        val result = suspendCancellableCoroutine { cont ->
            billingClient.consumeAsync(params) { billingResult, _ -> cont.resume(billingResult) }
        }
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Clears every product of the consumed purchase, not just sku, since one purchase can
            // hold several ids.
            purchase.products.forEach { purchased[it]?.value = false }
        } else {
            Log.e(tag, "consumeInappPurchase($sku) failed: ${result.debugMessage}")
        }
    }

    /** Connects again if the connection is not (or no longer) up. */
    fun reconnect() {
        // Avoids starting a second connection while one is ready.
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    /** Makes sku purchased without the store. For tests only. */
    @VisibleForTesting
    fun setPurchasedForTest(sku: String) {
        // Ids outside skuList are ignored.
        purchased[sku]?.value = true
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(tag, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // On failure nothing is queried, the states keep their last values and the delay is not
        // reset.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        reconnectDelayMs = RECONNECT_DELAY_MIN_MS
        scope.launch {
            // Details come first, so launchBillingFlow works by the time the purchase flags are
            // set; the full owned list then also clears flags of products no longer owned, for
            // example after a consume.
            queryProductDetails()
            queryPurchases()?.let { updatePurchases(it, complete = true) }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Retried with a doubling delay; the purchase states stay as they were meanwhile.
        scope.launch {
            delay(reconnectDelayMs)
            // Example: the first disconnect waits 1 s, then 2, 4 and so on up to 512 s; the
            // eleventh would double to 1024 s and is capped at 900 s, the value of
            // RECONNECT_DELAY_MAX_MS.
            reconnectDelayMs = (reconnectDelayMs * 2).coerceAtMost(RECONNECT_DELAY_MAX_MS)
            reconnect()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // A new purchase reports only its own entries, so complete = false sets those true and
            // leaves the other flags alone; a null list is ignored.
            BillingClient.BillingResponseCode.OK -> purchases?.let { updatePurchases(it, complete = false) }
            // The store says the item is already owned while the local flag may be stale, so the
            // full owned list is fetched to bring every flag back in line.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> scope.launch {
                queryPurchases()?.let { updatePurchases(it, complete = true) }
            }
            else -> Log.i(tag, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
    }

    private suspend fun queryProductDetails() {
        // With no configured ids there is no store call, and there is no details flow to fill.
        if (skuList.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(skuList.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            })
            .build()
        val (result, list) = suspendCancellableCoroutine { cont ->
            billingClient.queryProductDetailsAsync(params) { r, l -> cont.resume(r to l) }
        }
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "queryProductDetails failed: ${result.debugMessage}")
            return
        }
        // Ids the store returns that are not configured find no entry and are dropped.
        list.forEach { productDetails[it.productId]?.value = it }
    }

    /** The owned in-app purchases, or null if the store could not be asked. */
    private suspend fun queryPurchases(): List<Purchase>? {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        val (result, list) = suspendCancellableCoroutine { cont ->
            billingClient.queryPurchasesAsync(params) { r, l -> cont.resume(r to l) }
        }
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(tag, "queryPurchases failed: ${result.debugMessage}")
            // Returns null, not an empty list: an empty list with complete = true would clear
            // every flag, while null leaves them as they were.
            return null
        }
        return list
    }

    /**
     * Marks the products of the purchased entries as purchased and acknowledges them. With
     * complete (the full owned list), products missing from it are marked not purchased.
     */
    private fun updatePurchases(purchases: List<Purchase>, complete: Boolean) {
        val owned = mutableSetOf<String>()
        // Example: with ids a, b, c, where a is PURCHASED and b is PENDING, complete sets a true
        // and b and c false; not complete sets a true and leaves b and c unchanged.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
            owned += purchase.products
            // Each update tries again for every purchase still unacknowledged, so a failed
            // acknowledge is retried on the next query.
            if (!purchase.isAcknowledged) acknowledge(purchase)
        }
        purchased.forEach { (sku, state) ->
            if (sku in owned) state.value = true else if (complete) state.value = false
        }
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Fire-and-forget: the flag is already set, and a failure is only logged.
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e(tag, "acknowledgePurchase(${purchase.products}) failed: ${result.debugMessage}")
            }
        }
    }

    private companion object {
        const val RECONNECT_DELAY_MIN_MS = 1_000L
        /**
         * 15 minutes, which is 900 000 ms.
         */
        const val RECONNECT_DELAY_MAX_MS = 15 * 60 * 1_000L
    }
}
