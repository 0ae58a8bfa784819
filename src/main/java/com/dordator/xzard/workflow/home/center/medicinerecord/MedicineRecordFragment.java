/*
 * Lists medication records page by page in a swipe-refresh RecyclerView and opens
 * MedicineRecordDetailActivity when a card is tapped. Each card shows number, date, diagnoses,
 * product lines and a coloured status label. The record type comes from the fragment arguments,
 * and -1 means no type filter. page is the shared cursor. onResume and pull-to-refresh reset it to
 * 1, load-more keeps it, and the success consumer moves it forward. Refresh turns off load more,
 * and load more turns off refresh. Both callbacks turn swipe refresh back on.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.MedicineRecord;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.view.LabelViewConstraintLayout;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/*/咨询处方记录的fragment*/
public class MedicineRecordFragment extends StyleFragment {

	/**
	 * Paging starts at page 1 with 10 records per request. A type of -1 requests all types.
	 */
	protected int page = 1;
	protected int pageSize = 10;
	protected int type = -1;
	public static final String EXTRA_RECORDTYPE = "extra_recordtype";
	@BindView(R.id.swiprl)
	SwipeRefreshLayout swiprl;
	@BindView(R.id.rec_view)
	RecyclerView rec_view;
	protected BaseQuickAdapter<MedicineRecord.DocsBean, BaseViewHolder> adapter;
	View view;
	/**
	 * Holds the latest response payload. A tapped card sends this payload's hcp with the item, so
	 * it always uses the most recent response.
	 */
	MedicineRecord medicineRecord;

	/**
	 * The type goes into the arguments so it survives when the fragment is re-created.
	 */
	public static MedicineRecordFragment getInstance(int type1) {
		MedicineRecordFragment fragment = new MedicineRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_RECORDTYPE, type1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to -1, the unfiltered list, when the key is missing. getArguments must not be
		// null, which holds when the fragment is built through getInstance.
		type = getArguments().getInt(EXTRA_RECORDTYPE, -1);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_medicine_record, container, false);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swiprl.setBackgroundResource(R.color.colorGray);
		swiprl.setColorSchemeResources(R.color.color_29c587, R.color.pink_ea553a, R.color.color_00a8ec);
		rec_view.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new BaseQuickAdapter<MedicineRecord.DocsBean, BaseViewHolder>(R.layout.layout_medicine_record_rec_item) {
			@Override
			protected void convert(BaseViewHolder helper, MedicineRecord.DocsBean item) {
				helper.setText(R.id.record_num_txt, item.number)
								.setText(R.id.date_txt, "(" + item.date + ")")
								.setText(R.id.record_diagnoses_txt, item.diagnoses);
				LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.record_recipe_llt);
				// Recycled item views still hold the previous item's rows, so they are cleared
				// first. item.products must not be null, or the loop throws.
				linearLayout.removeAllViews();
				for (int i = 0; i < item.products.size(); i++) {
					productView(linearLayout, item.products.get(i), i);
				}
				LabelViewConstraintLayout labelViewConstraintLayout = helper.getView(R.id.record_item_lbcl);
				// Color.parseColor throws if textColor or background is not a valid colour string.
				labelViewConstraintLayout.setLabelTextColor(Color.parseColor(item.textColor));
				labelViewConstraintLayout.setLabelBackgroundColor(Color.parseColor(item.background));
				labelViewConstraintLayout.setLabelText(item.statusText);
				// The status label is shown only in the unfiltered list.
				if(type!=-1){
					labelViewConstraintLayout.setLabelVisual(false);
				}
				helper.itemView.setOnClickListener(v -> {
					startActivity(MedicineRecordDetailActivity.getIntent(getActivity(),medicineRecord.hcp,item));
				});
			}
		};
		rec_view.setAdapter(adapter);
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, rec_view, false);
		TextView empty_txt = emptyView.findViewById(R.id.empty_txt);
		empty_txt.setText("您暂时没有订单信息");
		adapter.setEmptyView(emptyView);
		// Load more is turned off during a refresh so the two requests do not overlap, and paging
		// restarts from the first page.
		swiprl.setOnRefreshListener(() -> {
			adapter.setEnableLoadMore(false);
			page = 1;
			disposable.add(createDataDb());
		});
		// Swipe refresh is turned off while a page loads. page keeps the value the last success
		// left there.
		adapter.setOnLoadMoreListener(() -> {
			swiprl.setEnabled(false);
			disposable.add(createDataDb());
		}, rec_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, for example after the detail screen has
		// changed a record's status.
		page = 1;
		swiprl.setRefreshing(true);
		disposable.add(createDataDb());
	}

	final void productView(LinearLayout linearLayout, Product productsBean, int idx) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_medicine_record_recipe_item, linearLayout, false);
		TextView recipe_name_txt = view.findViewById(R.id.recipe_name_txt);
		TextView specification_txt = view.findViewById(R.id.specification_txt);
		recipe_name_txt.setText((idx + 1) + "." + productsBean.getCommon() + "(" + productsBean.getName() + ")");
		specification_txt.setText("规格：" + productsBean.getSpecification());
		linearLayout.addView(view);
	}

	//查询用药记录
	private Disposable createDataDb() {
		// A type of -1 is sent as null. Any other type is sent as text, so type 2 becomes "2".
		return DataRepository.getInstance().getMedicineRecord(type == -1 ? null : type + "", page, pageSize)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(consumer(), error -> {
							swiprl.setEnabled(true);
							swiprl.setRefreshing(false);
							adapter.setEnableLoadMore(false);
							error.printStackTrace();
						});
	}

	protected Consumer<Response<MedicineRecord>> consumer() {
		return success -> {
			swiprl.setEnabled(true);
			swiprl.setRefreshing(false);
			adapter.loadMoreComplete();
			medicineRecord = success.data;
			// An empty first page clears the list so the empty view shows, and page stays at 1.
			if (success.data.docs.isEmpty() && page == 1) {
				adapter.setEnableLoadMore(false);
				adapter.setNewData(null);
				return;
			}
			// Page 1 replaces the list and later pages are appended.
			if (page == 1) {
				adapter.setNewData(success.data.docs);
			} else {
				adapter.addData(success.data.docs);
			}
			// page moves forward only after data has been shown, so a failed request loads the
			// same page again next time.
			page += 1;
			// Loading stops when the loaded count reaches total or a page comes back empty. For
			// example, total 23 with pageSize 10 stops after 10 + 10 + 3.
			if (success.data.docs.isEmpty() || adapter.getData().size() >= success.data.total) {
				adapter.setEnableLoadMore(false);
			} else {
				adapter.setEnableLoadMore(true);
			}
		};
	}

}
