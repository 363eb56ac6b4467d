/*
 * Wraps a single Play Billing client for the app: createClient builds the client, routes purchase
 * updates to billingListener and connects. Once setup reports OK, it gathers existing subscription
 * and in-app purchases on an IO coroutine and sends them to Api.orderOpt. Callers get the instance
 * through getInstance and must call createClient before isReady, queryPurchasesAsync or endConn
 * have any effect.
 */
package cn.pelvovio.inpay.pay

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.pelvovio.inpay.api.Api
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleBillingManager private constructor() {

    /**
     * Stays null until createClient runs, and only this class can replace it.
     */
    var billingClient: BillingClient? = null
        private set

    @JvmField
    var billingListener: GoogleBillingListener? = null

    fun setBillingListener(billingListener: GoogleBillingListener?) {
        this.billingListener = billingListener
    }

    fun createClient(context: Context?) {
        if (context == null){
            return
        }
        // The client keeps the application context, while the original context is still passed on
        // to startConn. The purchase listener reads billingListener at callback time, so a
        // listener set after this call still receives updates.
        this.billingClient = BillingClient.newBuilder(context.applicationContext)
            .enablePendingPurchases()
            .setListener { billingResult: BillingResult, list: MutableList<Purchase>? ->
                this.billingListener?.onPurchasesUpdated(
                    billingResult, list
                )
            }
            .build()
        this.startConn(context)

    }

    fun isReady():Boolean{
        val billingClient = this.billingClient
        if (this.billingClient != null && billingClient!!.isReady) {
            return true
        }
        return false
    }

    private fun startConn(context: Context) {
        // If the client is already connected, no second connection is started.
        if (this.isReady()) {
            return
        }
        this.billingClient!!.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e("TAG", "连接成功，可以开始操作了~~~")
                    // The cast requires the context given to createClient to be an
                    // AppCompatActivity; any other Context throws ClassCastException here once
                    // setup succeeds.
                    queryPurchasesAsync(context as AppCompatActivity)
                }
            }
            // Only logs, so isReady reports false until createClient runs again.
            override fun onBillingServiceDisconnected() {
                Log.e("TAG", "连接失败")
            }

        })
    }

    fun endConn() {
        if (this.billingClient == null) {
            return
        }
        // The client field stays set after the connection ends, so isReady then depends on the
        // client's own state.
        this.billingClient!!.endConnection()
    }

    // Collects existing subscription and in-app purchases and hands them to the order API.
    fun queryPurchasesAsync(activity: AppCompatActivity) {
        if (!this.isReady()) {
            return
        }

        // GlobalScope ties this work to no lifecycle, so the activity is kept referenced until
        // both queries finish.
        GlobalScope.launch(Dispatchers.IO) {
            val purchasesList: MutableList<Purchase> = mutableListOf()
            val purchasesResult = billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(
                    BillingClient.ProductType.SUBS
                ).build()
            )
            // A failed subscription query only drops its own results; the in-app query still runs.
            // Example: subscriptions OK with 1 purchase and in-app failing gives a list of size 1
            // for orderOpt.
            if (purchasesResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                purchasesList.addAll(purchasesResult.purchasesList)
                Log.d("@@@", "===purchasesResultSUBS=" + purchasesResult.purchasesList.size)
            }

            Log.d(
                "@@@", "===purchasesResultSUBSresponseCode=" + purchasesResult?.billingResult?.responseCode
            )

            val purchasesResultINAPP =
                billingClient?.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(
                        BillingClient.ProductType.INAPP
                    ).build()
                )
            if (purchasesResultINAPP?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                purchasesList.addAll(purchasesResultINAPP.purchasesList)
                Log.d("@@@", "==purchasesResultINAPP==" + purchasesResultINAPP.purchasesList.size)
            }

            // With no purchases found, the order API is not called at all.
            if (purchasesList.size > 0) {
                Api.orderOpt(
                    activity,
                    purchasesList
                )
            }
            Log.d(
                "@@@", "===purchasesResultINAPPresponseCode=" + purchasesResultINAPP?.billingResult?.responseCode,
            )

        }

    }
    companion object {
        @JvmField
        var instance: GoogleBillingManager? = null

        /**
         * Double-checked locking creates one instance on first call, so callers get a non-null
         * value even though the type allows null.
         */
        fun getInstance(): GoogleBillingManager? {
            if (instance == null) {
                synchronized(
                    GoogleBillingManager::class.java
                ) {
                    if (instance == null) {
                        instance = GoogleBillingManager()
                    }
                }
            }
            return instance
        }
    }

}
