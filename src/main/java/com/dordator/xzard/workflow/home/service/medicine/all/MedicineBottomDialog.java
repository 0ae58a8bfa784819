/*
 * Bottom sheet that shows a list of strings in a three-column grid and reports which one was
 * tapped. Callers chain setData and setOnSelectListener before show; initVoid then builds the
 * adapter from the stored list, and a tap passes the row's position to the listener and dismisses
 * the sheet. onStart sets the sheet's peek height to half the display height, and the cancel
 * button just dismisses.
 */
package com.dordator.xzard.workflow.home.service.medicine.all;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.DisplayUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;

import java.util.List;

public class MedicineBottomDialog extends BaseBottomSheetDialogFragment {
    public interface OnSelectListener {
        void selectPosition(int position);
    }

    /**
     * Optional; a tap with no listener set still closes the sheet.
     */
    OnSelectListener onSelectListener;

    /**
     * Read when initVoid builds the adapter, so setData belongs before show(), as the chained call
     * in AllMedicineFragment does.
     */
    private List<String> datas;
    BaseQuickAdapter adapter;


    @BindView(R.id.type_bottom_rec)
    RecyclerView type_bottom_rec;

    public MedicineBottomDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;

    }

    @Override
    protected void initVoid() {
        super.initVoid();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        type_bottom_rec.setLayoutManager(gridLayoutManager);
        // Spreads 20 px of spacing across the three columns so the outer edges and the gaps
        // between cells come out equal.
        type_bottom_rec.addItemDecoration(new RecyclerView.ItemDecoration() {
            int spanCount = 3; // 3 columns
            int spacing = 20; // px
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view); // item position
                int column = position % spanCount; // item column

                // Integer math with spacing 20: column 0 gets left 20 and right 6, column 1 left
                // 14 and right 13, column 2 left 7 and right 20, so each inner gap adds up to 20
                // (6+14, 13+7) and both outer edges get 20.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing while every row gets bottom spacing, so the
                // space between rows is not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
        });
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_type_bottom_rec_item, datas) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.type_bottom_txt, item);

                helper.itemView.setOnClickListener((View) -> {
                    if (onSelectListener != null) {
                        // Reports the row's layout position, which the caller uses as an index
                        // into its own list kept in the same order as datas.
                        onSelectListener.selectPosition(helper.getLayoutPosition());
                    }

                    MedicineBottomDialog.this.dismiss();
                });

            }
        };

        type_bottom_rec.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because setPeekHeight reads the parent of the fragment's view, which is
        // in place by then.
        setPeekHeight();
    }

    private void setPeekHeight() {
        // The fragment's view sits inside the sheet container whose CoordinatorLayout params carry
        // the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) this.getView().getParent()).getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
        //设置弹窗高度为屏幕高度的一半
        behavior.setPeekHeight(DisplayUtils.getDisplayHeight(getActivity()) / 2);
    }


    public MedicineBottomDialog setData(List<String> datas) {
        this.datas = datas;
        return this;
    }


    /**
     * Cancel closes the sheet without calling the listener.
     */
    @OnClick(R.id.type_bottom_cancel)
    public void OnClick(){
        dismiss();
    }

    @Override
    protected int mainLayout() {
        return R.layout.dialog_type_bottom_rec;
    }



}
