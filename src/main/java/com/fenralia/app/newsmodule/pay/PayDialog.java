/*
 * Payment dialog for one article: the constructor inflates the layout and wires the pay button,
 * showPayMethodLayout fills in the amount and reveals the payment methods, and pay hands the goods
 * id, user id and source to PayDataInvokeUtils. Its callback routes success to BuyStatusListener,
 * whose answer decides whether the dialog closes, and failure to a toast plus onBuyFail.
 */
package com.fenralia.app.newsmodule.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

import beecloudpaysdk.utils.net.OkHttpCallBack;
import beecloudpaysdk.utils.net.PayDataInvokeUtils;

/**
 * 支付窗口：显示金额（会员购买时为会员价）和支付方式，支付结果交给 BuyStatusListener
 */
public class PayDialog extends Dialog {
    private final ArticleItem articleItem;
    private final String userId;
    private final String source;
    private final BuyStatusListener buyStatusListener;
    /**
     * Read only when showPayMethodLayout runs, so setVipBuy must be called before it for the VIP
     * price to show.
     */
    private boolean vipBuy;

    public PayDialog(Context context, ArticleItem articleItem, String userId, String source, BuyStatusListener buyStatusListener) {
        super(context);
        this.articleItem = articleItem;
        this.userId = userId;
        this.source = source;
        this.buyStatusListener = buyStatusListener;
        setContentView(R.layout.pay_dialog);
        // findViewById finds the button only because setContentView ran on the line above.
        findViewById(R.id.payDialogPay).setOnClickListener(v -> pay());
    }

    public void setVipBuy(boolean vipBuy) {
        this.vipBuy = vipBuy;
    }

    public void showPayMethodLayout() {
        TextView amount = findViewById(R.id.payDialogAmount);
        // vipBuy chooses getVip_price over getPrice, and the chosen string is formatted into the
        // pay_amount resource.
        amount.setText(getContext().getString(R.string.pay_amount, vipBuy ? articleItem.getVip_price() : articleItem.getPrice()));
        findViewById(R.id.payDialogMethods).setVisibility(View.VISIBLE);
    }

    private void pay() {
        PayDataInvokeUtils.pay(articleItem.getGoodsID(), userId, source, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Returning false from onBuySuccess keeps the dialog showing after a successful
                // payment.
                if (buyStatusListener.onBuySuccess()) {
                    dismiss();
                }
            }

            @Override
            public void onFailed(Object obj) {
                // On failure the dialog is not dismissed.
                Utility.showToast(getContext(), R.string.pay_unpaid);
                buyStatusListener.onBuyFail();
            }
        });
    }
}
