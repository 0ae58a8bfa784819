/*
 * Base for the custom prescription-usage editors. It reads a Usage from the "EXTRA_USAGE"
 * argument, inflates the layout the subclass names and sets the toolbar title. subscribeSingle
 * loads a string list for a type key and shows it in a bottom dialog, passing the pick to the
 * subclass's selectData. When the save menu item is chosen, updateUsage writes the edits into the
 * Usage, the Usage is handed to the target fragment as a RESULT_OK intent, and the screen goes
 * back.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Usage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RpBottomDialog;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class RpSelfBaseFragment extends StyleFragment {


    /**
     * Set in onCreateView and changed by subclasses in updateUsage. The same object is placed in
     * the result intent on save.
     */
    protected Usage usage;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The key must match the one that each subclass's newInstance uses. The value is read
        // again every time the view is created.
        usage = getArguments().getParcelable("EXTRA_USAGE");
        return inflater.inflate(initLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, initTitle());
    }

    /**
     * @return 标题
     */
    protected abstract String initTitle();

    /**
     * @return 该类型下的布局文件
     */
    protected abstract int initLayout();


    /**
     * 获取数据
     */
    protected void subscribeSingle(final String type) {
        // The progress view shown here is hidden again in both onSuccess and onError.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // The request runs on the IO scheduler and is observed on the main scheduler, so the
        // dialog and the subclass views are touched only on the main thread.
        DataRepository.getInstance().getConstTitle(type)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the disposable container inherited from
                        // StyleFragment.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(final Response<List<String>> response) {
                        // A status of 0 opens the picker. Any other status only shows the server
                        // message as a toast.
                        if (response.status == 0) {
                            new RpBottomDialog().
                                    setData(response.data).
                                    setOnlyRightTxt(true).
                                    setOnSelectListener(new RpBottomDialog.
                                            OnSelectListener() {
                                        @Override
                                        public void selectPosition(int position) {
                                            // position indexes response.data. type is passed back
                                            // so the subclass can tell which list the pick came
                                            // from, and the same key also serves as the dialog's
                                            // fragment tag.
                                            selectData(response.data.get(position), type);
                                        }

                                        @Override
                                        public void setBySelf() {

                                        }
                                    }).show(getFragmentManager(), type);
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    protected abstract void selectData(String date, String type);

    protected abstract void updateUsage();


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_item, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Must run before the intent is built, so that the Usage placed in it already carries
            // the subclass's edits.
            updateUsage();
            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("EXTRA_USAGE", usage);
            // The result is delivered by calling the target fragment's onActivityResult directly,
            // using the request code it was registered with.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            if (activity != null) {
                // Leaves the screen through the activity's back handling. This step is skipped
                // when the fragment is no longer attached.
                activity.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
