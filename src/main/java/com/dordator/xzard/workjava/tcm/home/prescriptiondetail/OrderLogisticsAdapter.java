/*
 * Draws the timeline rows that OrderLogisticsActivity builds. The activity sets a flag with
 * setOrderState before attaching the adapter. convert reads that flag, each row's position and
 * isGoodsAddress to pick one helper: dealReceiveAddressView for the address row, dealRecently for
 * position 1, dealFirstLogisticsInfo for the pending, lone or last trace, and
 * dealNormalLogisticsInfo for the rest. The helpers set icon, colors, text and visibility on the
 * same set of row views, and dealOrderTime splits a trace date into day and time cells. The
 * divider line is hidden on the last row only.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.OrderLogisticsModel;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

/**
 * 物流列表，整个列表分为3个状态
 * 1、待发货
 * 2、已发货
 * 3、已签收
 * <p>
 * <p>
 * 每个状态分为2种情况：
 * 1、最近的或者地址
 * 2、普通的
 */
public class OrderLogisticsAdapter extends BaseQuickAdapter<OrderLogisticsModel.ShipBean, BaseViewHolder> {


    /**
     * 处方状态
     */
    private String orderStateFlag;

    /**
     * Must be set before rows bind. With null or any value other than "1", "2" or "3", convert
     * only toggles the divider line and leaves the rest of each row as inflated or recycled.
     */
    public void setOrderState(String orderStateFlag) {
        this.orderStateFlag = orderStateFlag;
    }

    /**
     * The list is kept by BaseQuickAdapter and read back through getData() for the size and
     * position checks in convert.
     */
    public OrderLogisticsAdapter(int layoutResId, List<OrderLogisticsModel.ShipBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLogisticsModel.ShipBean item) {
        if (helper == null || item == null) {
            return;
        }
        TextView stateTextView = helper.getView(R.id.tv_state);
        TextView dayTextView = helper.getView(R.id.tv_day);
        TextView timeTextView = helper.getView(R.id.tv_time);
        TextView addressTextView = helper.getView(R.id.tv_address);
        View line = helper.getView(R.id.line);
        // getLayoutPosition is compared with getData().size() - 1, so only the final row hides its
        // connector line; with four rows only position 3 hides it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            ViewUitls.setViewVisible(line, false);
        } else {
            ViewUitls.setViewVisible(line, true);
        }
        ImageView stateImageView = helper.getView(R.id.iv_state_image);
        View tv_state_doc = helper.getView(R.id.tv_state_doc);
        // Under flag "1" the rows are the address and a blank placeholder, so any non-address row
        // becomes the pending-shipment node through state 0.
        if ("1".equals(orderStateFlag)) {
            if (item.isGoodsAddress()) {
                dealReceiveAddressView(false, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            } else {
                dealFirstLogisticsInfo(0, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            }
        } else if ("2".equals(orderStateFlag)) {
            // With the address plus at most one trace, that trace is drawn with state 1 (dark
            // text, delivered_start icon) instead of the recent/earliest split; two rows give the
            // address at 0 and the trace at 1.
            if (getData().size() <= 2) {
                if (item.isGoodsAddress()) {
                    dealReceiveAddressView(false, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                } else {
                    dealFirstLogisticsInfo(1, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                }
            } else {
                // With three or more rows, position 0 is the address, position 1 goes to
                // dealRecently, the last position gets state 2 and those between are normal; four
                // rows give address, recent, normal, earliest.
                if (item.isGoodsAddress()) {
                    dealReceiveAddressView(false, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                } else if (helper.getLayoutPosition() == 1) {
                    dealRecently(false, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                } else if (helper.getLayoutPosition() == getData().size() - 1) {
                    dealFirstLogisticsInfo(2, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                } else {
                    dealNormalLogisticsInfo(false, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
                }
            }
        } else if ("3".equals(orderStateFlag)) {
            // Flag "3" has no short-list case. With two rows, position 1 is also the last and the
            // position-1 check comes first, so a single trace is drawn by dealRecently with hasGot
            // true.
            if (item.isGoodsAddress()) {
                dealReceiveAddressView(true, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            } else if (helper.getLayoutPosition() == 1) {
                dealRecently(true, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            } else if (helper.getLayoutPosition() == getData().size() - 1) {
                dealFirstLogisticsInfo(2, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            } else {
                dealNormalLogisticsInfo(true, item, dayTextView, timeTextView, addressTextView, stateTextView, stateImageView, tv_state_doc);
            }
        }
    }

    /**
     * Styles the row at position 1: the date is split into day and time and everything is in dark
     * text. The state icon shows delivered_start when hasGot is true and transit_in otherwise, and
     * tv_state_doc is hidden so the icon takes its place.
     */
    private void dealRecently(boolean hasGot, OrderLogisticsModel.ShipBean item,
                              TextView dayTextView,
                              TextView timeTextView,
                              TextView addressTextView, TextView stateTextView,
                              ImageView stateImageView,
                              View tv_state_doc) {
        ViewUitls.setViewVisible(dayTextView, true);
        ViewUitls.setViewVisible(timeTextView, true);
        dealOrderTime(item.getDate(), dayTextView, timeTextView);
        dayTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
        timeTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
        ViewUitls.setViewVisible(stateImageView, true);
        if (hasGot) {
            stateImageView.setImageResource(R.mipmap.delivered_start);
        } else {
            stateImageView.setImageResource(R.mipmap.transit_in);
        }
        ViewUitls.setViewVisible(tv_state_doc, false);
        ViewUitls.setViewVisible(stateTextView, true);
        stateTextView.setText(item.getTraceNode());
        stateTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
        addressTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
        addressTextView.setText(item.getTraceMark());
    }

    /**
     * 处理普通的物流顺序信息
     */
    private void dealNormalLogisticsInfo(boolean hasGot, OrderLogisticsModel.ShipBean item,
                                         TextView dayTextView,
                                         TextView timeTextView,
                                         TextView addressTextView, TextView stateTextView,
                                         ImageView stateImageView,
                                         View tv_state_doc) {
        ViewUitls.setViewVisible(dayTextView, true);
        ViewUitls.setViewVisible(timeTextView, true);
        dealOrderTime(item.getDate(), dayTextView, timeTextView);
        dayTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
        timeTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
        // Middle rows swap the icon for the tv_state_doc marker and use grey text. Each view
        // touched here is set visible or hidden explicitly because row holders are reused across
        // positions.
        ViewUitls.setViewVisible(stateImageView, false);
        ViewUitls.setViewVisible(tv_state_doc, true);
        stateTextView.setText(item.getTraceNode());
        stateTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
        addressTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
        addressTextView.setText(item.getTraceMark());
        ViewUitls.setViewVisible(addressTextView, true);
        ViewUitls.setViewVisible(stateTextView, true);
    }

    /**
     * 处理地址
     */
    private void dealReceiveAddressView(boolean hasGot, OrderLogisticsModel.ShipBean item,
                                        TextView dayTextView,
                                        TextView timeTextView,
                                        TextView addressTextView, TextView stateTextView,
                                        ImageView stateImageView, View tv_state_doc) {
        // The address row hides the marker and shows the icon. hasGot true (flag "3") gives the
        // received icon with dark text; otherwise it is receive_goods with grey text.
        ViewUitls.setViewVisible(stateImageView, true);
        ViewUitls.setViewVisible(tv_state_doc, false);
        if (hasGot) {
            stateImageView.setImageResource(R.mipmap.received);
            addressTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
        } else {
            stateImageView.setImageResource(R.mipmap.receive_goods);
            addressTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
        }
        // INVISIBLE keeps the date cells' space in the layout while showing nothing, so the
        // address text stays in the same column as the trace rows.
        dayTextView.setVisibility(View.INVISIBLE);
        timeTextView.setVisibility(View.INVISIBLE);
        ViewUitls.setViewVisible(stateTextView, false);
        ViewUitls.setViewVisible(addressTextView, true);
        // The address is inserted into the logistics_address string resource with String.format.
        addressTextView.setText(String.format(ResUtils.getString(R.string.logistics_address), item.getAddress()));
    }

    /**
     * state picks the node style. 0 is the pending placeholder with fixed resource text and no
     * date. 1 is a lone trace after shipping, shown dark with its date. 2 is the last row of a
     * longer list, shown grey with the delivered icon. Any other value only makes the four views
     * visible.
     */
    private void dealFirstLogisticsInfo(int state,
                                        OrderLogisticsModel.ShipBean item,
                                        TextView dayTextView,
                                        TextView timeTextView,
                                        TextView addressTextView,
                                        TextView stateTextView,
                                        ImageView stateImageView,
                                        View tv_state_doc) {
        ViewUitls.setViewVisible(stateImageView, true);
        ViewUitls.setViewVisible(tv_state_doc, false);
        ViewUitls.setViewVisible(stateTextView, true);
        ViewUitls.setViewVisible(addressTextView, true);
        //待发货
        if (state == 0) {
            // The placeholder ShipBean carries no date, so the date cells are blanked instead of
            // being filled.
            dayTextView.setVisibility(View.INVISIBLE);
            timeTextView.setVisibility(View.INVISIBLE);
            stateImageView.setImageResource(R.mipmap.delivered_start);
            stateTextView.setText(ResUtils.getString(R.string.to_be_delivered));
            stateTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            addressTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            addressTextView.setText(ResUtils.getString(R.string.to_be_delivered_tip));
        }
        //已发货
        else if (state == 1) {
            ViewUitls.setViewVisible(dayTextView, true);
            ViewUitls.setViewVisible(timeTextView, true);
            dayTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            timeTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            dealOrderTime(item.getDate(), dayTextView, timeTextView);
            stateImageView.setImageResource(R.mipmap.delivered_start);
            stateTextView.setText(item.getTraceNode());
            stateTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            addressTextView.setTextColor(ResUtils.getColor(R.color.color_333333));
            addressTextView.setText(item.getTraceMark());
        }
        //最早的一条物流信息
        else if (state == 2) {
            ViewUitls.setViewVisible(dayTextView, true);
            ViewUitls.setViewVisible(timeTextView, true);
            dayTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
            timeTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
            dealOrderTime(item.getDate(), dayTextView, timeTextView);
            stateImageView.setImageResource(R.mipmap.delivered);
            stateTextView.setText(item.getTraceNode());
            stateTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
            addressTextView.setTextColor(ResUtils.getColor(R.color.color_868686));
            addressTextView.setText(item.getTraceMark());
        }
    }


    /**
     * Splits on spaces and uses the first two parts, so "A B" puts A in dayTextView and B in
     * timeTextView, and any further parts are dropped. An empty value or one without a space
     * returns early, leaving both views with whatever text they already hold.
     */
    private void dealOrderTime(String time, TextView dayTextView, TextView timeTextView) {
        if (StringUtils.isEmpty(time)) {
            return;
        }
        if (!StringUtils.isEmpty(time)) {
            String[] times = time.split(" ");
            if (times == null || times.length < 2) {
                return;
            }
            dayTextView.setText(times[0]);
            timeTextView.setText(times[1]);
        }
    }
}
