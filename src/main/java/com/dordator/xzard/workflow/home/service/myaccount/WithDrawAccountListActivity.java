/*
 * Shows the user's withdraw accounts as a paged list on top of RecyViewActivity. createDataOb
 * supplies the request for the current page, and getAdapter builds the adapter and attaches its
 * tap and delete callbacks. The extra set by getIntent picks the mode. With true, tapping an
 * account returns it to the caller with RESULT_OK and closes the screen; with false, taps do
 * nothing and the list is for viewing and deleting. Deleting asks for confirmation, calls the
 * repository, then reloads with refreshData, and the two add buttons open AddBankActivity and
 * AddAliPayActivity.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

public class WithDrawAccountListActivity extends RecyViewActivity<WithdrawAccount> {

    public static final String IS_FROM_WITH_DRAW = "isFromWithDraw";
    public static final String TAG = "WithdrawAccountFragment";

    private WithdrawAccountAdapter listAdapter;
    private boolean isFromWithDraw = false;

    private Button bankButton;
    private Button aliButton;

    /**
     * Builds the launch intent with the mode flag under IS_FROM_WITH_DRAW, the same key initView
     * reads.
     */
    public static Intent getIntent(Context context, boolean isFromWithDraw) {
        Intent intent = new Intent(context, WithDrawAccountListActivity.class);
        intent.putExtra(IS_FROM_WITH_DRAW, isFromWithDraw);
        return intent;
    }

    @Override
    protected Observable<Response<ListData<WithdrawAccount>>> createDataOb() {

        // `page` comes from the base class, so each call requests whichever page the base activity
        // is currently on.
        return DataRepository.getInstance().listWithdrawAccount(page);

    }

    @Override
    protected BaseQuickAdapter<WithdrawAccount, BaseViewHolder> getAdapter() {
        listAdapter = new WithdrawAccountAdapter(this, R.layout.tcm_item_withdraw_account_layout, new ArrayList<>(),
                Apphelper.isTCM());
        // Listeners must be attached after listAdapter is assigned on the line above; before that
        // the field is null.
        setRecyclerViewListener();
        return listAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("提现账户");
        translucentStatus();
        if (getIntent() != null) {
            // A missing extra falls back to false, so the screen opens in browse mode.
            isFromWithDraw = getIntent().getBooleanExtra(IS_FROM_WITH_DRAW, false);
        }
        bankButton = findViewById(R.id.add_bank);
        aliButton = findViewById(R.id.add_alipay);
        if (Apphelper.isTCM()) {
            bankButton.setBackground(ResUtils.getDrawable(R.drawable.shape_c3776d_5_radius));
            aliButton.setBackground(ResUtils.getDrawable(R.drawable.shape_c3776d_5_radius));
        }
        initButtonClick();
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    private void initButtonClick() {
        bankButton.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                Intent intent = new Intent(WithDrawAccountListActivity.this, AddBankActivity.class);
                startActivity(intent);
            }
        });
        aliButton.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                Intent intent = new Intent(WithDrawAccountListActivity.this, AddAliPayActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setRecyclerViewListener() {
        listAdapter.setClickAccountListener(new WithdrawAccountAdapter.ClickListener() {
            @Override
            public void clickContent(int position) {
                WithdrawAccount account =
                        (WithdrawAccount) listAdapter.getData()
                                .get(position);
                // Only in pick mode is the account returned; in browse mode, or for a null item,
                // the tap is ignored.
                if (account != null && isFromWithDraw) {
                    // With setResult the intent only carries data back to the caller;
                    // WithDrawActivity named here is not started, and the caller must read the
                    // "accountBean" extra.
                    Intent resultIntent = new Intent(WithDrawAccountListActivity.this, WithDrawActivity.class);
                    resultIntent.putExtra("accountBean", account);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }

            @Override
            public void clickDelete(int position) {
                showDeleteDialog(position);
            }
        });
    }

    private void showDeleteDialog(final int position) {
        NormalTipDialog dialog = NormalTipDialog.getInstance(
                ResUtils.getString(R.string.dialog_tip_title),
                ResUtils.getString(R.string.delete_account_tip),
                null);
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // The account is looked up by position when the user confirms, not when the dialog
                // opens.
                String accountId = listAdapter.getData().get(position).getWithdrawAccountId();
                deleteAccount(accountId);
            }

            @Override
            public void cancle() {
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void deleteAccount(String accoundId) {
        DataRepository.getInstance()
                .deleteAccount(accoundId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {

                    @Override
                    public void onSuccess(Void data, String message) {
                        ToastUtils.showCustomToast("删除成功", Apphelper.isTCM());
                        // refreshData from the base class reloads the list so the deleted account
                        // disappears.
                        refreshData();
                    }

                    @Override
                    public void onFailure(int status, Throwable error, String message) {

                    }

                });
    }

    @Override
    protected boolean isAddEmptyView() {
        // Returning true makes the base class add an empty view, whose image dealEmptyImageView
        // swaps for the TCM icon when that mode is on.
        return true;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_withdraw_account;
    }
}
