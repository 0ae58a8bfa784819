/*
 * Loads a department tree from the repository, using a TCM-specific request when Apphelper.isTCM()
 * holds and the general one otherwise. It turns the top-level departments into first-column Items
 * and the children of one top-level department into second-column Items, then shows both columns
 * in a DoubleToggleView. Tapping a first-column entry rebuilds the second column for that index.
 * Tapping a second-column entry returns that Item to the caller under TAG with RESULT_OK and
 * finishes the activity. dataSource, firstDeparts and secondDeparts are shared state filled by
 * parseData and parseChildBeansIndex, and both must run before initToggleView reads them.
 */
package com.dordator.xzard.workflow.approve.first.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.library.doubletoggle.BaseBean;
import com.library.doubletoggle.DoubleToggleView;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Department;
import com.dordator.xzard.data.models.Item;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class SelectDepartActivity extends StyleActivity {
    public static final String TAG = "SelectDepartActivity";

    /**
     * Set to the first child or to a placeholder by parseChildBeansIndex, and to the tapped Item
     * by updateDepart.
     */
    private Item selectDepart;
    private DoubleToggleView toggleView;
    private List<Department> dataSource;
    /**
     * firstDeparts is built once per load; secondDeparts is replaced by a new list on every
     * first-column tap.
     */
    private ArrayList<BaseBean> firstDeparts, secondDeparts;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_depart);
        translucentStatus();
        initToolBar("选择科室");

        toggleView = findViewById(R.id.toggle);
        // The progress view shown here is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(this, true);

        Single<Response<List<Department>>> single = null;
        if (Apphelper.isTCM()) {
            single = DataRepository.getInstance().getTCMDepart("TCM");
        } else {
            single = DataRepository.getInstance().getDepart();
        }
        if (single  == null) return;
        single.subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<Department>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adds the subscription to the disposable container inherited from
                        // StyleActivity, so it is held there with the activity's other
                        // subscriptions.
                        SelectDepartActivity.this.disposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Response<List<Department>> response) {
                        ViewUtils.showOrHideProgressView(SelectDepartActivity.this, false);
                        // Status 0 is the only success case; any other status shows the server
                        // message in a toast and leaves both columns empty.
                        if (response.status == 0) {
                            dataSource = response.data;
                            // parseData must run first because initToggleView hands firstDeparts
                            // and secondDeparts to the view.
                            parseData();
                            initToggleView();
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ViewUtils.showOrHideProgressView(SelectDepartActivity.this, false);
                        ErrorUtils.doOnError(throwable);
                    }
                });
    }

    private void initToggleView() {
        toggleView.setFirstDatas(firstDeparts);
        toggleView.setSecondDatas(secondDeparts);
        toggleView.initListData();

        toggleView.setListener(new DoubleToggleView.ToggleClick() {
            @Override
            public void firstClick(int i) {
                // Rebuilds secondDeparts for the tapped index and passes the new list to the view,
                // because parseChildBeansIndex assigns a fresh ArrayList rather than changing the
                // old one.
                parseChildBeansIndex(i);
                toggleView.refreshList(secondDeparts);
            }

            @Override
            public void secondClick(int i) {
                // The cast holds because parseChildBeansIndex fills secondDeparts only with Item
                // objects.
                updateDepart((Item) secondDeparts.get(i));
            }
        });
    }

    private void updateDepart(Item department) {
        selectDepart = department;
        Intent intent = new Intent();
        intent.putExtra(TAG, department);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void parseData() {
        firstDeparts = new ArrayList<>(dataSource.size());
        for (Department d : dataSource) {
            Item item = new Item(d.getId(), d.getLabel());
            firstDeparts.add(item);
        }
        // Preselects index 0 so the second column first shows the children of the first
        // department.
        parseChildBeansIndex(0);
    }

    private void parseChildBeansIndex(int index) {

        // An empty tree gives an empty second column and a placeholder Item with an empty id.
        if (dataSource.isEmpty()) {
            secondDeparts = new ArrayList<>(0);
            selectDepart = new Item("", "未知");
            return;
        }

        Department department = dataSource.get(index);
        Department[] departments = department.getChildren();
        // A department with null or no children is handled the same way as an empty tree.
        if (departments == null || departments.length == 0) {
            secondDeparts = new ArrayList<>(0);
            selectDepart = new Item("", "未知");
            return;
        }

        secondDeparts = new ArrayList<>(departments.length);
        for (Department d : departments) {
            Item item = new Item(d.getId(), d.getLabel());
            secondDeparts.add(item);
        }
        // Example: children [A, B] give secondDeparts [Item A, Item B], and selectDepart becomes
        // Item A.
        selectDepart = (Item) secondDeparts.get(0);
    }

}
