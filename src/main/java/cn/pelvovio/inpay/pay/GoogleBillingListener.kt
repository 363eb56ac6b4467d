/*
 * Callbacks through which GoogleBillHelper reports query results and acknowledge or consume
 * success; each has an empty default body.
 */
package cn.pelvovio.inpay.pay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * onConsumeSus receives the literal "subs" or "inapp" chosen by the helper's branch.
 */
interface GoogleBillingListener {
    /**
     *  查询商品成功
     */
    fun onProductDetailsSus(list: List<ProductDetails>?, orderId: String, productType: String?) {}

    /**
     *  消费或确认购买成功
     */
    fun onConsumeSus(productType: String, purchaseToken: String?, originalJson: String) {}

    /**
     * 购买结果更新
     */
    fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {}
}
