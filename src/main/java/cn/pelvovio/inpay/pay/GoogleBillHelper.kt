/*
 * Wraps Google Play Billing calls made through the shared GoogleBillingManager instance and its
 * billingClient. The calls run in order: query product details, open the purchase flow for one
 * result, then acknowledge or consume the purchase. Each result goes to a GoogleBillingListener:
 * query success is handed on with its orderId and productType, and a successfully opened flow
 * stores the listener on the manager. Failures show hint dialogs on the activity or are logged; a
 * rejected query also calls the web page's "cancelPay" when the activity is a BaseWebActivity.
 */
package cn.pelvovio.inpay.pay

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.pelvovio.inpay.R
import cn.pelvovio.inpay.h5.BaseWebActivity
import cn.pelvovio.inpay.utils.dismissLoadingExt
import cn.pelvovio.inpay.utils.showHintDialogExt
import cn.pelvovio.inpay.utils.showLoadingExt
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleBillHelper {

    /**
     * Builds one details request in which every productId shares the same productType, shows
     * loading, and dismisses it in the callback whatever the result.
     */
    fun onQuerySkuDetailsAsync(
        activity: AppCompatActivity,
        orderId: String,
        billingListener: GoogleBillingListener?,
        productType: String?,
        vararg productIds: String?
    ) {
        // An empty id list or a manager that is not ready stops here before any loading is shown;
        // a null manager instance throws at the !! instead.
        if (productIds.isEmpty() || !GoogleBillingManager.instance?.isReady()!!) {
            activity.showHintDialogExt(activity.getString(R.string.product_id_empty_or_network_unsupported))
            if (activity is BaseWebActivity) {
                activity.mAgentWeb?.jsAccessEntrace?.quickCallJs("cancelPay")
            }
            return
        }

        activity.showLoadingExt()

        // 你所配置的内容信息。商品类型
        val productList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
        // A null id or a null productType throws at its !! while the list is built, after loading
        // has already been shown.
        for (productId in productIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                // 这里提供的 id 需要在 GP 平台上有配置（且 id 需要保持一致） 商品的 id；
                .setProductId(productId!!)
                // SUBS 订阅商品，INAPP 非订阅商品
                .setProductType(productType!!)
                .build()
            productList.add(product)
        }

        // 参数配置
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        // 请求 product 信息
        GoogleBillingManager.instance?.billingClient?.queryProductDetailsAsync(queryProductDetailsParams) {
                billingResult,
                productDetailsList ->
            activity.dismissLoadingExt()
            // check billingResult
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // 把返回的商品列表交给监听者
                billingListener?.onProductDetailsSus(productDetailsList, orderId, productType)
            } else {
                // Posts the error dialog to the main dispatcher rather than showing it directly
                // from the callback.
                GlobalScope.launch(Dispatchers.Main) {
                    activity.showHintDialogExt("code : ${billingResult.responseCode} message : ${billingResult.debugMessage}")
                }
                Log.e("TAG", "code : ${billingResult.responseCode} message : ${billingResult.debugMessage}")
            }
        };
    }

    fun onOpenGooglePlay(
        billingListener: GoogleBillingListener?,
        activity: AppCompatActivity?,
        details: ProductDetails?,
        orderId: String,
        productType: String?
    ) {
        if (details == null) {
            return
        }
        val productDetailsParamsList: ArrayList<BillingFlowParams.ProductDetailsParams> = arrayListOf()

        // "subs" is the string value of BillingClient.ProductType.SUBS, so only subscriptions get
        // an offer token set on their entry.
        if (productType == "subs") {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken("")
                    .build())
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .build())
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(orderId)
            .build()
        //展示 Google Play UI 提示窗口
        val openGooglePlayResult =
            activity?.let { GoogleBillingManager.instance?.billingClient?.launchBillingFlow(it, billingFlowParams)!!
            }
        // 非 OK 时提示打开支付面板失败
        if (openGooglePlayResult?.responseCode != BillingClient.BillingResponseCode.OK) {
            GlobalScope.launch(Dispatchers.Main) {
                if (activity != null) {
                    activity.showHintDialogExt(activity.getString(R.string.open_payment_panel_failed))
                }
            }
        } else {
            // The listener is stored on the shared manager only after the flow opens with OK, so a
            // failed launch leaves any earlier listener in place.
            GoogleBillingManager.instance?.billingListener = billingListener
        }
    }

    /**
     * A PURCHASED, unacknowledged purchase is acknowledged and reported as "subs"; a PURCHASED,
     * already acknowledged one does nothing; any other state is consumed and reported as "inapp".
     */
    fun onConsumeAsync(billingListener: GoogleBillingListener?, purchase: Purchase) {
        if (!GoogleBillingManager.instance?.isReady()!!) {
            return
        }
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // If item is purchased but not acknowledged
            if (!purchase.isAcknowledged) {
                // Acknowledge purchase
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
               // acknowledgePurchase is a suspend function, so it runs in a GlobalScope coroutine
               // on the default dispatcher, and onConsumeSus is called from that coroutine.
               GlobalScope.launch {
                   val billingResult = GoogleBillingManager.instance!!.billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build())
                   if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                       billingListener?.onConsumeSus("subs", purchase. purchaseToken, purchase.originalJson)
                   } else {
                       Log.e(TAG, "订阅失败 code : ${billingResult?.responseCode} message : ${billingResult?.debugMessage}")
                   }
               }
            }
        } else {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Reports the purchase token returned by the consume callback together with the
            // original purchase JSON.
            val listener =
                ConsumeResponseListener { billingResult, purchaseToken ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (billingListener != null) {
                            billingListener.onConsumeSus("inapp", purchaseToken, purchase.originalJson)
                        } else {
                            Log.e(TAG, "消费失败 code : ${billingResult.responseCode} message : ${billingResult.debugMessage}")
                        }
                    } else {
                        Log.e(TAG, "消费失败 code : ${billingResult.responseCode} message : ${billingResult.debugMessage}")
                    }
                }
            GoogleBillingManager.instance!!.billingClient?.consumeAsync(consumeParams, listener)
        }
    }

    companion object {
        /**
         * Tag used by the error logs in onConsumeAsync.
         */
        val TAG: String = GoogleBillHelper::class.java.simpleName
    }
}
