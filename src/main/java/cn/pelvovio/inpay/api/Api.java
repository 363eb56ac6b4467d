package cn.pelvovio.inpay.api;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.pelvovio.inpay.pay.GoogleBillHelper;
import cn.pelvovio.inpay.pay.GoogleBillingManager;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import xfkj.fitpro.api.HttpHelper;

/**
 * 订单接口：Google Play 的购买先交后台确认，后台确认后才消耗/确认该购买
 */
public class Api {
    private static final String TAG = "InPayApi";
    private static final String ORDER_OPT_URL = xfkj.fitpro.api.Api.APP_SERVICE_DOMAIN + "/api/pay/orderOpt";

    public static void orderOpt(AppCompatActivity activity, List<Purchase> purchases) {
        orderOpt(activity, purchases, 0);
    }

    /**
     * @param type 1：h5 页面刚完成的支付；0：连上 Google Play 时查到的已有购买
     */
    public static void orderOpt(AppCompatActivity activity, List<Purchase> purchases, int type) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            AccountIdentifiers ids = purchase.getAccountIdentifiers();
            String orderId = ids != null && ids.getObfuscatedAccountId() != null ? ids.getObfuscatedAccountId() : "";
            FormBody body = new FormBody.Builder()
                    .add("orderId", orderId)
                    .add("productId", purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0))
                    .add("purchaseToken", purchase.getPurchaseToken())
                    .add("purchaseState", String.valueOf(purchase.getPurchaseState()))
                    .add("type", String.valueOf(type))
                    .build();
            Request request = new Request.Builder().url(ORDER_OPT_URL).post(body).build();
            HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "orderOpt failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String text = response.body() == null ? "" : response.body().string();
                    response.close();
                    JsonObject result;
                    try {
                        result = JsonParser.parseString(text).getAsJsonObject();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "orderOpt bad answer: " + text);
                        return;
                    }
                    if (result.has("success") && result.get("success").getAsBoolean()) {
                        new GoogleBillHelper().onConsumeAsync(GoogleBillingManager.Companion.getInstance().billingListener, purchase);
                    } else {
                        Log.e(TAG, "orderOpt refused: " + text);
                    }
                }
            });
        }
    }
}
