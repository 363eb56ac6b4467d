/*
 * Shows two payment rows, Alipay and WeChat Pay, and opens PayQrcodeActivity with the chosen QR
 * type in the PAY_EXTRA extra.
 */
package xfkj.fitpro.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;

public class PayChoiseActivity extends NewBaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        //钱包
        setTitle(R.string.wallet);
    }

    @Override
    public void initListener() {
        //支付宝
        findViewById(R.id.ll_alipay).setOnClickListener(v -> {
            // Both rows share one handler, which tells them apart by view id.
            onClickChoisePayWay(v);
        });

        //微信支付
        findViewById(R.id.ll_wechat_pay).setOnClickListener(v -> {
            onClickChoisePayWay(v);
        });
    }


    /**
     * 选择支付方式
     */
    public void onClickChoisePayWay(View view) {
        // The default is WeChat, so a view with any other id also opens the WeChat screen.
        int type = PayQrcodeActivity.QRCODE_PAY_WECHAT;
        switch (view.getId()) {
            case R.id.ll_wechat_pay:
                type = PayQrcodeActivity.QRCODE_PAY_WECHAT;
                break;

            case R.id.ll_alipay:
                type = PayQrcodeActivity.QRCODE_PAY_ALIPAY;
                break;
        }
        Intent intent = new Intent(mContext, PayQrcodeActivity.class);
        intent.putExtra(PayQrcodeActivity.PAY_EXTRA, type);
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_choise;
    }

}
