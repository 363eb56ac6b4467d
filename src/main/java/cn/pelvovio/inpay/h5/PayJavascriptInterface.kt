/*
 * Connects a web page to Google Play billing: the page calls pay, which asks GoogleBillHelper to
 * look up the product and passes along billingListenerImpl. The listener then drives the rest of
 * the flow. The first product found opens the Play purchase screen, an OK purchase result goes to
 * Api.orderOpt, and the consume callback shows the success dialog. Failures tell the page through
 * quickCallJs("cancelPay" or "errorPay") and show a toast or dialog. The other bridge methods
 * close the activity, open the login screen, or post a dial id on EventBus.
 */
package cn.pelvovio.inpay.h5

import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.pelvovio.inpay.R
import cn.pelvovio.inpay.api.Api
import cn.pelvovio.inpay.event.H5WatchThemeResultEvent
import cn.pelvovio.inpay.pay.GoogleBillHelper
import cn.pelvovio.inpay.pay.GoogleBillingListener
import cn.pelvovio.inpay.utils.showHintDialogExt

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class PayJavascriptInterface (val activity: BaseWebActivity) {
    private val TAG = "PayJavascript"
    /**
     * This one helper handles both the product lookup and the purchase, so both steps report back
     * to the same listener.
     */
    private val billProxy = GoogleBillHelper()

    /**
     * These callbacks receive every billing result that pay starts.
     */
    private val billingListenerImpl: GoogleBillingListener = object : GoogleBillingListener {

        override fun onProductDetailsSus(productDetails: List<ProductDetails>?, orderId: String, productType: String?) {
            super.onProductDetailsSus(productDetails, orderId, productType)

            // A null or empty list stops the flow here: the page is told the payment was
            // cancelled, and the user sees a toast and a dialog.
            if (productDetails.isNullOrEmpty()) {
                Log.e("TAG", "没有查询到相关产品")
                // The toast, dialog and JavaScript calls are posted to the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    val hintText = activity.getString(R.string.no_products_found)
                    toast(hintText)
                    activity.mAgentWeb?.getJsAccessEntrace()?.quickCallJs("cancelPay")
                    activity.showHintDialogExt(activity.getString(R.string.no_products_found))
                }
                return
            }

            // Only the first product is used. Passing this listener back in means the later
            // purchase callbacks come to this same object, together with the order id and product
            // type.
            billProxy.onOpenGooglePlay(this, activity, productDetails[0], orderId, productType)
        }

        override fun onPurchasesUpdated(responResult: BillingResult?, purchaseList: List<Purchase>?) {
            super.onPurchasesUpdated(responResult, purchaseList)
            
            // A null result does nothing at all, so the page gets no cancelPay or errorPay call.
            responResult?.let { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 支付成功
                    Api.orderOpt(activity as AppCompatActivity, purchaseList, 1)
                } else {
                    // 支付失败或取消
                    GlobalScope.launch(Dispatchers.Main) {
                        // A user cancellation only shows a toast. Service and network errors show
                        // a fixed dialog, and every other code shows its numeric code plus
                        // debugMessage. For example, a code of 7 would reach the else branch.
                        when (result.responseCode) {
                            BillingClient.BillingResponseCode.USER_CANCELED -> {
                                // 用户取消支付
                                activity.mAgentWeb?.getJsAccessEntrace()?.quickCallJs("cancelPay")
                                val hintText = activity.getString(R.string.payment_cancelled)
                                toast(hintText)
                            }
                            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                                // 网络或服务问题
                                Log.e("PayJavascriptInterface", "网络或服务错误: ${result.responseCode}")
                                activity.mAgentWeb?.getJsAccessEntrace()?.quickCallJs("errorPay")
                                val hintText = activity.getString(R.string.payment_failed_network_error)
                                activity.showHintDialogExt(hintText)
                            }
                            else -> {
                                // 其他错误
                                activity.mAgentWeb?.getJsAccessEntrace()?.quickCallJs("errorPay")
                                val hintText = activity.getString(R.string.payment_failed, result.responseCode, result.debugMessage)
                                activity.showHintDialogExt(hintText)
                            }
                        }
                    }
                }
            }
        }

        // The success dialog appears here, after consumption, and not when the purchase result is
        // OK.
        override fun onConsumeSus(productType: String, purchaseToken: String?, originalJson: String) {
            super.onConsumeSus(productType, purchaseToken, originalJson)
            Log.e("TAG", "消费结束，处理自己的业务逻辑")
            GlobalScope.launch(Dispatchers.Main) {
                val hintText = activity.getString(R.string.payment_success)
                activity.showHintDialogExt(hintText)
            }
        }
    }

    @JavascriptInterface
    fun pay(orderId: String, device_type: String, pay_type: String, android_product_id: String, ios_product_id: String) {
        Log.i("@@@", "调用成功" + device_type + " =" + pay_type + "=" + android_product_id + "=" + ios_product_id);

        // The WebView calls @JavascriptInterface methods on a background thread, so this work is
        // moved to the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            // A pay_type of "0" queries INAPP products, and any other integer, such as "2",
            // queries SUBS. Only android_product_id is used for the lookup.
            if (pay_type.toInt() == 0) {
                billProxy.onQuerySkuDetailsAsync(this@PayJavascriptInterface.activity, orderId, billingListenerImpl, BillingClient.ProductType.INAPP, android_product_id)
            } else {
                billProxy.onQuerySkuDetailsAsync(this@PayJavascriptInterface.activity, orderId, billingListenerImpl, BillingClient.ProductType.SUBS, android_product_id)
            }


        }
    }

    @JavascriptInterface
    fun backhome() {
        activity.finish()
    }

    @JavascriptInterface
    fun downloadDial(dialId: String) {
        Log.i(TAG, "downloadDial:=" + dialId);
        // The dial id is carried as watchId for any EventBus subscriber.
        EventBus.getDefault().post(H5WatchThemeResultEvent(dialId))
    }

    fun toast(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun goToLogin() {
        // The target screen comes from the host activity's loginActivity property.
        activity.startActivity(Intent(activity, activity.loginActivity))

    }
}
