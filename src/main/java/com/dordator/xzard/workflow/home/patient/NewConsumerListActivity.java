/*
 * Shows a read-only list of consumers passed in through the launching Intent, each row with a
 * circular avatar and a name. getIntent packs the list as a parcelable extra, and onCreate hands
 * it straight to an anonymous adapter, so nothing is fetched here. Pull-to-refresh is switched
 * off, and a placeholder view appears when the list is empty.
 */
package com.dordator.xzard.workflow.home.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import java.util.ArrayList;
import java.util.List;

public class NewConsumerListActivity extends StyleActivity {

    private static final String EXTRA_DATAS = "extra_datas";

    @BindView(2131298128)
    protected SwipeRefreshLayout srl_view;
    @BindView(2131297833)
    protected RecyclerView rec_view;

    private BaseQuickAdapter listAdapter = null;
    
    /**
     * The cast needs datas to be an ArrayList of Parcelable entities; another List implementation
     * throws ClassCastException here.
     */
    public static Intent getIntent(Context context, List<ConsumerEntity> datas) {
        Intent intent = new Intent(context, NewConsumerListActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_DATAS, (ArrayList<? extends Parcelable>) datas);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_title_swip_rec);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("新患者");

        // The list is fixed for the life of the screen, so swipe refresh is disabled.
        srl_view.setEnabled(false);
        rec_view.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new BaseQuickAdapter<ConsumerEntity, BaseViewHolder>(R.layout.layout_new_consumer_item, getIntent().getParcelableArrayListExtra(EXTRA_DATAS)) {
            
            @Override
            protected void convert(BaseViewHolder holder, ConsumerEntity item) {
                ImageView headImg = holder.getView(R.id.head_img);
                Glide.with(headImg)
                        .load(item.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .into(headImg);

                holder.setText(R.id.name_txt,item.getName());
            }
        };
        View emptyView = addEmptyView();
        listAdapter.setEmptyView(emptyView);
        rec_view.setAdapter(listAdapter);


    }

    /**
     * Inflates the shared empty placeholder with no parent, and swaps in a different icon when
     * Apphelper.isTCM() is true.
     */
    private View addEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.base_empty_view, null);
        if (Apphelper.isTCM()){
            ImageView imageView = emptyView.findViewById(R.id.imageView31);
            imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        }
        return emptyView;
    }
}
