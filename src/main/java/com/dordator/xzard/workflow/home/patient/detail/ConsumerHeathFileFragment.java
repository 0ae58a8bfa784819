/*
 * Pages through one consumer's health file entries through RecyViewFragment, which calls
 * createDataOb with the id taken from the fragment arguments. Each entry row shows expandable
 * text, a date and a nested three-column grid of image URLs. Tapping an image opens
 * PhotoBrowseActivity over that entry's whole image list at the tapped index. A dedicated empty
 * layout is set once the view is created.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HeathFilesBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.view.ExpandableTextView;
import com.dordator.xzard.workflow.base.RecyViewFragment;

import io.reactivex.Observable;

public class ConsumerHeathFileFragment extends RecyViewFragment<HeathFilesBean> {

    private static final String EXTRA_ID = "extra_id";

    private String id;

    /**
     * The id travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static ConsumerHeathFileFragment getInstance(String id) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, id);
        ConsumerHeathFileFragment fragment = new ConsumerHeathFileFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getArguments().getString(EXTRA_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rec_view is passed as the parent used to inflate the empty layout.
        adapter.setEmptyView(R.layout.layout_file_empty, rec_view);
    }

    @Override
    protected Observable<Response<ListData<HeathFilesBean>>> createDataOb() {
        return DataRepository.getInstance().queryHealthFileList(id, page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<HeathFilesBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<HeathFilesBean, BaseViewHolder>(R.layout.layout_heath_file_rec_item) {
            @Override
            protected void convert(BaseViewHolder holder, HeathFilesBean item) {
                ((ExpandableTextView) holder.getView(R.id.expend_txt)).setText(item.text);

                RecyclerView heathFileRv = holder.getView(R.id.heath_file_rv);
                // Recycled rows keep their grid layout manager, so one is created only the first
                // time a row binds.
                if (heathFileRv.getLayoutManager() == null)
                    heathFileRv.setLayoutManager(new GridLayoutManager(heathFileRv.getContext(), 3));
                // A fresh inner adapter over item.files is attached on each bind, replacing the
                // one from the row's previous item.
                heathFileRv.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_heath_file_rec_grid_item, item.files) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        ImageView heathImg = holder.getView(R.id.file_img);
                        Glide.with(heathImg)
                                .load(item)
                                .into(heathImg);

                        holder.itemView.setOnClickListener(v -> {
                            // Inside the inner adapter, getData() and holder are the grid's own,
                            // so the browser gets this entry's files and the tapped cell's index.
                            startActivity(PhotoBrowseActivity.getIntent(v.getContext(), getData(), holder.getLayoutPosition()));
                        });
                    }
                });

                holder.setText(R.id.date_txt, item.date);
            }
        };
    }
}
