/*
 * Renders payout accounts in swipe-menu rows. Alipay rows show the full account, while bank rows
 * show a masked card number; isTCM switches the icons and colours. Taps on the row content or on
 * the swipe menu's "right" view are forwarded to a ClickListener as content or delete events, by
 * layout position. With no listener set, taps do nothing.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

public class WithdrawAccountAdapter extends BaseQuickAdapter<WithdrawAccount, BaseViewHolder> {

    /**
     * isTCM is fixed at construction and chooses between two sets of icons and colours for every
     * row.
     */
    private boolean isTCM;
    private Context context;

    public WithdrawAccountAdapter(Context context, int layoutResId, List<WithdrawAccount> data, boolean isTCM) {
        super(layoutResId, data);
        this.isTCM = isTCM;
        this.context = context;
    }

    /**
     * This listener may be set at any time, because each click reads the field when it happens.
     */
    private ClickListener clickViewListener;

    public void setClickAccountListener(ClickListener clickViewListener) {
        this.clickViewListener = clickViewListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawAccount item) {
        if (TextUtils.equals(item.getType(), "alipay")) {
            helper.setText(R.id.bank_name, "支付宝");
            helper.setText(R.id.bank_account, item.getWithdrawAccount());
            helper.setImageResource(R.id.account_iv, isTCM ? R.drawable.ali_icon : R.drawable.m_ali_icon);
        } else {
            helper.setText(R.id.bank_name, item.getBank());
            helper.setText(R.id.bank_account, dealTCMBankNumber(item.getWithdrawAccount()));
            helper.setImageResource(R.id.account_iv, isTCM ? R.drawable.bank_icon : R.drawable.m_bank_icon);
        }
        // The "right" view inside the swipe menu acts as the delete trigger. In TCM mode it gets
        // the red background, and the row gets a rounded background.
        TextView get = helper.getView(R.id.right);
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.total_layout);
        if (isTCM) {
            get.setBackgroundColor(ResUtils.getColor(R.color.color_c53a3b));
            easySwipeMenuLayout.setBackgroundResource(R.drawable.shape_f2eee5_5_radius);
        }
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickViewListener != null) {
                    // getLayoutPosition is read at click time, so it reflects where the row
                    // currently sits rather than where it was bound.
                    clickViewListener.clickDelete(helper.getLayoutPosition());
                }
            }
        });

        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickViewListener != null) {
                    clickViewListener.clickContent(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * This keeps the first and last four digits. For example, "6222021234567890" becomes "6222****
     * ****7890". A null, empty or 8-or-fewer-character number gives an empty string.
     */
    private String dealTCMBankNumber(String cardNo) {
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 8) {
            return cardNo.substring(0, 4) + "**** ****" + cardNo.substring(cardNo.length() - 4);
        }
        return "";
    }

    /**
     * This inserts a space after every fourth character and trims the end. For example, "12345678"
     * becomes "1234 5678" and "123456" becomes "1234 56". A null account gives an empty string.
     */
    private String addSpace(String account) {
        if (account == null)
            return "";
        char[] chars = account.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            sb.append(chars[i]);
            if (i != 0 && ((i + 1) % 4) == 0) {
                sb.append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Positions passed to this listener are adapter layout positions taken when the tap happens.
     */
    public interface ClickListener {
        void clickContent(int position);

        void clickDelete(int position);
    }
}
