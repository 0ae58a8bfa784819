/*
 * Lets the user view and change the consultation price for one user, whose id and display name
 * arrive in the fragment arguments. onViewCreated reads the arguments and loads the current price
 * through updatePrice, which records it both as selectedPrice and as the baseline oldPriceStr.
 * Picking a price under modify_price only changes the label and selectedPrice; nothing is sent
 * until savePrice runs from the save menu item or from the dialog shown on back. savePrice submits
 * the label text and, on success, makes it the new baseline and moves the host activity into the
 * conversation. Both requests add their subscriptions to the inherited disposable container.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsultPrice;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;
import com.dordator.xzard.workjava.dialog.NormalTipDialog;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PriceSettingFragment extends StyleFragment {


    public static final String TAG = "PriceSettingFragment";
    private static final String NAME = "name";

    private static String EXTRA_ID = "fsdf";
    private float selectedPrice;
    /**
     * Price text last loaded from or saved to the server, used as the baseline for detecting
     * unsaved changes; it stays null when the load fails or returns a non-zero status.
     */
    private String oldPriceStr;
    /**
     * Entry order matches the switch in modifyPrice: index 0 opens the custom price dialog, while
     * 1 and 2 set the fixed prices 0 and 19.
     */
    private static String[] items = new String[]{"自定义价格", "0元/次", "19元/次"};


    @BindView(R.id.consumer_name)
    TextView consumerName;

    @BindView(R.id.consumer_price)
    TextView consumerPrice;

    @BindView(R.id.modify_price)
    TextView modifyPriceTextView;


    private String userId;


    /**
     * The user id and name go into the arguments bundle so they survive fragment re-creation;
     * onViewCreated reads them back.
     */
    public static PriceSettingFragment newInstance(String userId, String userName) {

        Bundle args = new Bundle();
        args.putString(EXTRA_ID, userId);
        args.putString(NAME, userName);
        PriceSettingFragment fragment = new PriceSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.modify_price)
    void modifyPrice() {
        // Choosing an entry only updates the label and selectedPrice; the server is not contacted
        // until savePrice runs.
        new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        CustomPriceDialog customPriceDialog = new CustomPriceDialog();
                        customPriceDialog.setSingleClickListener(new CustomPriceDialog.CallBackPriceListener() {
                            @Override
                            public void setPrice(float price) {
                                selectedPrice = price;
                                consumerPrice.setText(String.valueOf(price));
                            }
                        });
                        customPriceDialog.show(getChildFragmentManager(), "dialog");
                        break;
                    case 1:
                        selectedPrice = 0;
                        // The int overload shows "0", not "0.0". isUpdatePrice compares the
                        // values, so both forms count as the same price.
                        consumerPrice.setText(String.valueOf(0));
                        break;
                    case 2:
                        selectedPrice = 19;
                        consumerPrice.setText(String.valueOf(19));
                        break;
                }
            }
        }).create().show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, userId stays null and the name label is left unset.
        if (getArguments() != null) {
            userId = getArguments().getString(EXTRA_ID);
            consumerName.setText(getArguments().getString(NAME));
        }

        // The toolbar's navigation icon hands off to the activity's back handling instead of
        // closing the fragment directly.
        initToolBar(view, "付费咨询设置").setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The TCM variant recolours the name and the modify button and gives the button an
        // outlined background.
        if (Apphelper.isTCM()) {
            consumerName.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            modifyPriceTextView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));

            modifyPriceTextView.setBackgroundResource(R.drawable.shape_c53a3b_stroke_5_radius);
        }


        ViewUitls.hideSoftKeyboard(getActivity());
        updatePrice();
    }

    /**
     * Reads the saved price for userId: shows the progress view, fetches on the IO scheduler and
     * handles the result on the main thread, hiding the progress view on both success and error.
     */
    private void updatePrice() {

        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getPrice(userId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<ConsultPrice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<ConsultPrice> price) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 means success; for example, a data price of 19 puts "19.0" in
                        // the label, because selectedPrice is a float.
                        if (price.status == 0) {
                            oldPriceStr = String.valueOf(price.data.getPrice());
                            selectedPrice = price.data.getPrice();
                            consumerPrice.setText(String.valueOf(selectedPrice));
                        } else {
                            // On a non-zero status oldPriceStr keeps its previous value, null if
                            // nothing was loaded before, so back navigation is not intercepted.
                            ErrorUtils.toastError(price.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Sends the label text as the new price, not selectedPrice; an empty label stops with a toast
     * before the progress view or any request.
     */
    private void savePrice() {


        try {
            final String price = consumerPrice.getText().toString();

            if (TextUtils.isEmpty(price)) {
                ToastUtils.show("请输入具体价格");
                return;
            }

            ViewUtils.showOrHideProgressView(getActivity(), true);
            // The string is sent exactly as displayed, so a preset shows up as "19" and a loaded
            // or custom value as "19.0".
            DataRepository.getInstance().updatePrice(userId, price)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<Void>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<Void> voidResponse) {
                            ViewUtils.showOrHideProgressView(getActivity(), false);
                            if (voidResponse.status == 0) {
                                ToastUtils.showCustomToast(ResUtils.getString(R.string.set_price_success), Apphelper.isTCM());
                                // Making the saved text the baseline stops onBackPressed from
                                // asking again about the same value.
                                oldPriceStr = price;
                                ((ConversationActivity) getActivity()).gotoConversation();
                            } else {
                                ErrorUtils.toastError(voidResponse.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtils.showOrHideProgressView(getActivity(), false);
                            ErrorUtils.doOnError(e);
                        }
                    });
        } catch (Exception e) {
            // Any exception raised while reading the label or starting the request ends here: the
            // progress view is hidden and the enter-a-number toast is shown.
            ViewUtils.showOrHideProgressView(getActivity(), false);
            ToastUtils.show("请输入数字");
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the save item starts a request, but true is returned for every item, so every menu
        // event counts as handled.
        if (item.getItemId() == R.id.save) {
            savePrice();
        }
        return true;
    }

    private boolean isUpdatePrice() {
        String currentPrice = consumerPrice.getText().toString();
        // the saved price is unknown until it has been loaded
        return oldPriceStr != null && !MathUtils.isSameNumber(oldPriceStr, currentPrice);
    }

    /**
     * On confirm the price is saved; on cancel nothing happens and the user stays on this screen,
     * because onBackPressed already returned true.
     */
    private void showSaveDialog() {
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

            @Override
            public void cancle() {

            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items contributed by the activity or other fragments, so only the
        // save item is shown.
        menu.clear();
        inflater.inflate(R.menu.save_item, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_price_setting, container, false);
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the shown price differs from the loaded or last saved price.
        if (isUpdatePrice()) {
            showSaveDialog();
            return true;
        }
        return super.onBackPressed();
    }


}
