/*
 * Loads the doctor's fee once on create. The fee changes on screen only through the chooser dialog
 * and is saved from the menu or from the back prompt. priceView holds the working value: the
 * choices write to it, savePrice reads and parses it, and isUpdatePrice compares it with
 * oldPriceStr, which loadPrice and a successful save set. Both requests run on the IO scheduler,
 * report back on the main thread, and add their subscriptions to the base activity's disposable
 * container.
 */
package com.dordator.xzard.workflow.home.center;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsultPrice;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.im.conversat.CustomPriceDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.rong.eventbus.EventBus;

/**
 * 问诊费用设置：the doctor's own consultation fee, the one patients pay unless a price was set for
 * them in the chat (PriceSettingFragment). The fee is loaded and saved without a consumer id. The
 * choices match the chat's price setting: a custom price (CustomPriceDialog), free, or 19 yuan.
 * After a save the new fee is posted as an {@link UpdatePriceEvent} and the screen closes; back with
 * an unsaved change asks whether to save.
 */
public class UpdatePriceActivity extends StyleActivity {

    /**
     * The order must match the switch in modifyPrice: 0 opens the custom dialog, 1 sets 0 and 2
     * sets 19.
     */
    private static final String[] ITEMS = new String[]{"自定义价格", "0元/次", "19元/次"};

    /**
     * Its text is the value that is sent: a float choice shows as "25.0", an int choice as "19".
     */
    private TextView priceView;
    private TextView modifyView;
    /**
     * The fee as loaded or last saved, as shown; null until the first load succeeds.
     */
    private String oldPriceStr;

    public static Intent getIntent(Context context) {
        return new Intent(context, UpdatePriceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_update_price);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("问诊费用");
        priceView = findViewById(R.id.tv_price);
        modifyView = findViewById(R.id.tv_modify_price);
        // TCM doctors get the red text colour and the outlined red button on the price and modify
        // views.
        if (Apphelper.isTCM()) {
            priceView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            modifyView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            modifyView.setBackgroundResource(R.drawable.shape_c53a3b_stroke_5_radius);
        }
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPrice();
            }
        });
        loadPrice();
    }

    private void modifyPrice() {
        // Choosing an item only changes the shown text; nothing is sent until savePrice runs.
        new AlertDialog.Builder(this).setItems(ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        CustomPriceDialog customPriceDialog = new CustomPriceDialog();
                        customPriceDialog.setSingleClickListener(new CustomPriceDialog.CallBackPriceListener() {
                            @Override
                            public void setPrice(float price) {
                                // String.valueOf of a float gives, for example, "25.0" for 25.
                                // isUpdatePrice compares numeric values, so this still matches a
                                // loaded 25.
                                priceView.setText(String.valueOf(price));
                            }
                        });
                        customPriceDialog.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 1:
                        priceView.setText(String.valueOf(0));
                        break;
                    case 2:
                        priceView.setText(String.valueOf(19));
                        break;
                }
            }
        }).create().show();
    }

    private void loadPrice() {
        // The progress view is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getPrice(null)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConsultPrice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept with the activity's other subscriptions so that it can be disposed
                        // together with them.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsultPrice> response) {
                        ViewUtils.showOrHideProgressView(UpdatePriceActivity.this, false);
                        // status 0 means success. A success without data is treated as a failure:
                        // the message is toasted and oldPriceStr stays null, so back then leaves
                        // without asking.
                        if (response.status == 0 && response.data != null) {
                            // The shown text becomes the baseline that isUpdatePrice compares
                            // against.
                            oldPriceStr = String.valueOf(response.data.getPrice());
                            priceView.setText(oldPriceStr);
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(UpdatePriceActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Sends the shown fee; the screen closes once the save has succeeded.
     */
    private void savePrice() {
        // The text is both checked here and sent as it is; the parsed number goes only into the
        // posted event.
        final String price = priceView.getText().toString();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.show("请输入具体价格");
            return;
        }
        final float priceValue;
        try {
            // Accepts forms such as "19" or "19.0". Text that does not parse stops the save with a
            // toast and sends nothing.
            priceValue = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入数字");
            return;
        }
        ViewUtils.showOrHideProgressView(this, true);
        // A null consumer id addresses the doctor's default fee, as in loadPrice.
        DataRepository.getInstance().updatePrice(null, price)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        ViewUtils.showOrHideProgressView(UpdatePriceActivity.this, false);
                        if (response.status == 0) {
                            ToastUtils.showCustomToast(ResUtils.getString(R.string.set_price_success), Apphelper.isTCM());
                            // Moving the baseline to the saved text makes isUpdatePrice report no
                            // change from here on.
                            oldPriceStr = price;
                            // Listeners get the parsed float; for example, "19" is posted as
                            // 19.0f.
                            EventBus.getDefault().post(new UpdatePriceEvent(priceValue));
                            // Only a successful save closes the screen. On failure it stays open
                            // with the edited value, so the save can be retried.
                            finish();
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(UpdatePriceActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Returns false while oldPriceStr is null, that is before a successful load, so back then
     * leaves at once.
     */
    private boolean isUpdatePrice() {
        // The values are compared, so "19.0" as loaded and "19" as picked count as the same price.
        return oldPriceStr != null && !MathUtils.isSameNumber(oldPriceStr, priceView.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save action whose id onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.save_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            savePrice();
            return true;
        }
        // Any other item goes to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!isUpdatePrice()) {
            super.onBackPressed();
            return;
        }
        // Shown only when a loaded fee was changed. Confirm calls savePrice, which closes the
        // screen only if the save succeeds.
        NormalTipDialog dialog = NormalTipDialog.getInstance(
                null,
                ResUtils.getString(R.string.dialog_save_ask_price_content),
                null,
                null,
                ResUtils.getString(R.string.dialog_save_right),
                false);
        dialog.setDialogListener(new DialogResultListener() {
            @Override
            public void confirm() {
                savePrice();
            }

            // Cancel keeps the edited value and leaves nothing sent.
            @Override
            public void cancle() {
                // Stays on the screen, as the chat's price setting does.
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
