/*
 * Extends RecyViewActivity, which holds page, the adapter field and refreshData; this class
 * supplies the address request, the row adapter and the empty state. There are three flows.
 * Tapping a row ends the activity with that address as its result. The add button opens a form
 * whose save checks three fields, posts the address, then clears and hides the form and reloads
 * the list. A delete asks for confirmation, posts the id and then drops the row locally without
 * reloading.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AddressListMode;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workflow.base.RecyViewActivity;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.tcm.home.dialog.CommonTipDoubleButtonDialog;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 收货地址: the saved delivery addresses of the doctor. Tapping one returns it to the caller as
 * RESULT_OK with the Parcelable extra "data"; addresses can be added with the form at the bottom
 * and deleted from their row.
 */
public class AddressListActivity extends RecyViewActivity<AddressListMode> implements View.OnClickListener {

    /**
     * Callers read the chosen AddressListMode from the result under this key.
     */
    public static final String DATA = "data";

    /**
     * The add form, hidden at start and again after each successful save.
     */
    private LinearLayout addLayout;
    private EditText etName, etPhone, etAddress;
    private Button addButton;

    public static Intent getIntent(Context context) {
        return new Intent(context, AddressListActivity.class);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_address_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("收货地址");
        addLayout = findViewById(R.id.add_address_layout);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        addButton = findViewById(R.id.btn_add_address);
        addButton.setOnClickListener(this);
        findViewById(R.id.btn_save_address).setOnClickListener(this);
        // Only the add button shows at first; pressing it reveals the form.
        ViewUitls.setViewVisible(addLayout, false);
    }

    @Override
    protected Observable<Response<ListData<AddressListMode>>> createDataOb() {
        // queryParams is required by the endpoint; an empty one lists every address.
        return DataRepository.getInstance().getAddressList("", page);
    }

    @Override
    protected BaseQuickAdapter<AddressListMode, BaseViewHolder> getAdapter() {
        BaseQuickAdapter<AddressListMode, BaseViewHolder> listAdapter =
                new BaseQuickAdapter<AddressListMode, BaseViewHolder>(R.layout.tcm_address_list_item_layout, new ArrayList<AddressListMode>()) {
                    @Override
                    protected void convert(BaseViewHolder helper, AddressListMode item) {
                        // A null holder or item leaves the row unbound.
                        if (helper == null || item == null) {
                            return;
                        }
                        // Name and phone share one line, two spaces apart, with the full address
                        // on the line below.
                        helper.setText(R.id.tv_name, item.getName() + "  " + item.getPhone());
                        helper.setText(R.id.tv_address, item.getFulltext());
                        // Registering tv_delete sends its taps to onItemChildClick instead of the
                        // row click that picks the address.
                        helper.addOnClickListener(R.id.tv_delete);
                    }
                };
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // adapter is the base class field that holds the adapter returned here; a position
                // outside its data is ignored.
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(DATA, adapter.getData().get(position));
                // The result is set before finish so the caller receives the picked address.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Only the delete text is registered in convert, so any other child view is
                // ignored.
                if (view == null || view.getId() != R.id.tv_delete) {
                    return;
                }
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                showDeleteDialog(adapter.getData().get(position));
            }
        });
        return listAdapter;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.btn_add_address) {
            // The button opens the form; while it is open the button is hidden.
            ViewUitls.setViewVisible(addLayout, true);
            ViewUitls.setViewVisible(addButton, false);
        } else if (v.getId() == R.id.btn_save_address) {
            // When ClickUtils.isNormalClick rejects the tap, nothing is saved.
            if (!ClickUtils.isNormalClick()) {
                return;
            }
            saveAddress();
        }
    }

    private void saveAddress() {
        // Trimming makes an entry of only spaces count as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The checks run in order, name, then phone, then address, and only the first empty field
        // gets a toast; the phone's format is not checked.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCustomToast("请填写收货人", Apphelper.isTCM());
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast("请填写手机号码", Apphelper.isTCM());
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showCustomToast("请填写详细地址", Apphelper.isTCM());
            return;
        }
        // Only name, phone and full address text are set on the new entry.
        AddressListMode mode = new AddressListMode();
        mode.setName(name);
        mode.setPhone(phone);
        mode.setFulltext(address);
        DataRepository.getInstance().addAddress(mode)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        // On success the keyboard is hidden and the fields are cleared, so the
                        // next opening of the form starts empty.
                        ViewUitls.hideSoftKeyboard(AddressListActivity.this);
                        etName.setText("");
                        etPhone.setText("");
                        etAddress.setText("");
                        ViewUitls.setViewVisible(addLayout, false);
                        ViewUitls.setViewVisible(addButton, true);
                        // Reloads the list from the server so the new address shows up.
                        refreshData();
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    private void showDeleteDialog(final AddressListMode item) {
        // Empty title, a fixed question, and the buttons 取消 and 确定; only confirm deletes.
        CommonTipDoubleButtonDialog dialog = CommonTipDoubleButtonDialog.getInstance("", false, "确定删除该地址吗？", "取消", "确定");
        dialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void cancle() {

            }

            @Override
            public void confirm() {
                deleteAddress(item);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void deleteAddress(final AddressListMode item) {
        // An address without an id sends no request.
        if (TextUtils.isEmpty(item.getId())) {
            return;
        }
        DataRepository.getInstance().deleteAddress(item.getId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String msg) {
                        // The row is looked up again by indexOf when the reply arrives, since the
                        // list may have changed; -1 means nothing is removed.
                        int index = adapter.getData().indexOf(item);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e, String msg) {

                    }
                });
    }

    @Override
    protected boolean isAddEmptyView() {
        // An empty result shows the picture and text set below instead of a blank list.
        return true;
    }

    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView textView) {
        super.dealEmptyTextView(textView);
        textView.setText("暂无收货地址");
    }
}
