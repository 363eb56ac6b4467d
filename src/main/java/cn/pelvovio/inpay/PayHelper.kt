/*
 * Runs a one-product Google Play Billing purchase through one shared client. init builds the
 * client and connects, and a successful connection calls getPayDetail. getPayDetail's product
 * query passes the first returned ProductDetails to pay, which launches the billing flow and then
 * queries purchase history. Every billing call goes through the nullable billingClient field, so
 * nothing happens until init has run. Callback work is moved to the main dispatcher before Toasts
 * are shown or the flow starts, and startH5 only forwards to BaseWebActivity.
 */
package cn.pelvovio.inpay

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.pelvovio.inpay.h5.BaseWebActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.queryPurchaseHistory
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
object PayHelper {
    /**
     * Set only by init, and each later init call replaces it. Every other member reads it through
     * ?., so a null client turns their billing calls into no-ops.
     */
    var billingClient: BillingClient? = null
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
        }
    }

    fun init(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // Connecting is asynchronous, so nothing else starts until this listener reports that
        // setup has finished.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.i("@@@连接状态", billingResult.toString())

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 初始化成功
                    GlobalScope.launch(Dispatchers.Main) {
                        Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show()
                    }
                    Log.i("@@@连接状态", "连接成功")
                    // The product query is chained here so it runs only on a connected client, and
                    // the same context is carried on to pay.
                    getPayDetail(context)
                }
            }

            override fun onBillingServiceDisconnected() {
                // 连接丢失
            }
        })
    }

    /**
     * Requests details for a single INAPP product id. The callback receives a BillingResult and a
     * list that may be empty.
     */
    fun getPayDetail(context: Context) {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("niuyan_test_2")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()
        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->

            Log.i("@@@获取购买商品详情", "$billingResult")
            Log.i("@@@获取购买商品详情", "$productDetailsList")
            // An empty list skips the purchase, and only the Toast below still runs.
            if (productDetailsList.size > 0) {
                Log.i("@@@获取购买商品详情", "开始支付")
                // 跳转
                GlobalScope.launch(Dispatchers.Main) {
                    // Only the first entry is bought. The cast requires that the context given to
                    // init be an AppCompatActivity.
                    pay(context as AppCompatActivity, productDetailsList[0])
                }

            }
            // Runs whether or not a product was found and shows the list together with the result
            // text.
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(context, "$productDetailsList=$billingResult", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun pay(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )


        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // Holds a BillingResult, or null when there is no client. The purchase outcome itself
        // arrives through purchasesUpdatedListener, not here.
        val response= billingClient?.launchBillingFlow(activity, billingFlowParams)
        Log.i("@@@支付回调","$response")
        // Launched right after the flow starts, on the default dispatcher, so the history query
        // does not wait for the user to finish paying.
        GlobalScope.launch {
            queryPurchases()
        }
    }

    suspend fun queryPurchases() {

        // query purchase history
        val params = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // Uses the suspending billing KTX extension, and the result is null when billingClient is
        // null.
        val result = billingClient?.queryPurchaseHistory(params)
        Log.i("@@@支付回调", "$result")
    }

    fun handlePurchase() {
        suspend fun handlePurchase(purchase: Purchase) {
        }
    }

    // h5
    fun startH5(context: Context, s: String) {
        BaseWebActivity.startH5(context, s)
    }
}
