/*
 * Feeds a list view with booked trips that the driver has already received, showing departure,
 * arrival, booked time and fixed price in each row and wiring three row actions. The map button
 * opens ReadMapActivity with the trip id and both end points. The call icon confirms and then
 * opens the dialer. The start button confirms and then calls toStartOrder, which sends the start
 * request on an IO thread. On success it posts "refresh_orders" on the event bus and opens
 * PickUpUserActivity, routed from the last saved location to the passenger's departure point.
 */
package com.syvania.daoleme_driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.entity.StartTripBean;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.module.main.PickUpUserActivity;
import com.syvania.daoleme_driver.module.main.ReadMapActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

import java.util.List;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderReceivedAdapter extends BaseAdapter {
    /**
     * Used for inflating, dialogs and starting activities, and cast to MainActivity for the slide
     * transition, so the adapter must be built with that activity.
     */
    private Context mContext = null;
    /**
     * The caller's list is kept by reference, so later changes to it show after
     * notifyDataSetChanged; it must not be null, and an empty list gives no rows.
     */
    private List<OrderBean.TripListReceivedBean> mListReceived = null;

    public OrderReceivedAdapter(Context context, List<OrderBean.TripListReceivedBean> list) {
        mContext = context;
        mListReceived = list;
    }

    @Override
    public int getCount() {
        return mListReceived.size();
    }

    @Override
    public Object getItem(int position) {
        return mListReceived.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; the holder is stored as the
        // tag so a recycled row skips the view lookups.
        if (view == null) {
            // Inflating with a null parent ignores the root's layout params from the list, which
            // is what the suppressed lint warning is about.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_book_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvDepartPosition.setText(String.format("出发：%s", mListReceived.get(position).getStart_address()));
        holder.mTvArrivePosition.setText(String.format("到达：%s", mListReceived.get(position).getStop_address()));
        holder.mTvBookTime.setText(String.format("预约时间：%s", mListReceived.get(position).getStart_time()));
        // A fee of 35 is shown as "一口价：35元".
        holder.mTvBookPrice.setText(String.format("一口价：%s元", mListReceived.get(position).getTrip_fee()));

        // Listeners are set again on every bind, so a recycled row always acts on the trip at its
        // current position.
        holder.mTvReadMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadMapActivity.class);
                Bundle bundle = new Bundle();
                // These keys, spelled as they are, must match what the map screen reads.
                bundle.putString("trip_id", mListReceived.get(position).getTrip_id());
                bundle.putDouble("beginLan", mListReceived.get(position).getStart_latitude());
                bundle.putDouble("beginLong", mListReceived.get(position).getStart_longitude());
                bundle.putDouble("endLan", mListReceived.get(position).getStop_latitude());
                bundle.putDouble("endLong", mListReceived.get(position).getStop_longitude());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        holder.mTvStartTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    // A single listener serves both dialog buttons and is told apart by the
                    // clicked view's id.
                    DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, "确定开始行程吗", DialogUtil.START_TRIP, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_left:
                                    // The request is sent first and the dialog is closed at once;
                                    // closing does not wait for the network result.
                                    toStartOrder(mListReceived.get(position));
                                    DialogUtil.hideLoadingDialog();
                                    break;
                                case R.id.tv_dialog_right:
                                    DialogUtil.hideLoadingDialog();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

        holder.mIvBookCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    // Final so the dialog's inner listener can use the same number the prompt
                    // showed.
                    final String phone = mListReceived.get(position).getUser_phone();
                    DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, "确定拨打" + phone + "吗？", DialogUtil.CALL_2_CUSTOMER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_left:
                                    // ACTION_DIAL only fills in the dialer and lets the user place
                                    // the call, so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加打开新的界面
                                    mContext.startActivity(intent);
                                    DialogUtil.hideLoadingDialog();
                                    break;
                                case R.id.tv_dialog_right:
                                    DialogUtil.hideLoadingDialog();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * Sends the saved user id, token, trip id and the fixed value 1 to the trip-process endpoint;
     * the request runs on the IO scheduler and the callbacks run on the main thread.
     */
    private void toStartOrder(final OrderBean.TripListReceivedBean order) {
        RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), order.getTrip_id(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<StartTripBean>() {
                    @Override
                    protected void onSuc(String condition, StartTripBean startTripBean) {
                        // Posted before navigating so that screens listening for this event reload
                        // their order lists.
                        EventBus.getDefault().post("refresh_orders");
                        Intent intent = new Intent(mContext, PickUpUserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", order.getTrip_id());
                        // Location is stored as text; when nothing is saved the default "0.0"
                        // parses to 0.0, and any text that is not a number makes Double.valueOf
                        // throw.
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        // The route starts at the driver's last known position and ends at the
                        // passenger's departure point, not the trip's destination.
                        bundle.putInt("type", Constant.STATUS_PICK_UP);
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", order.getStart_latitude());
                        bundle.putDouble("endLong", order.getStart_longitude());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The server's failure message is shown as a short toast.
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the request itself, such as a lost connection, gets the
                        // app's generic network-error message.
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Fields are package-private because the generated binding class assigns them directly; the
     * constructor fills all of them or throws.
     */
    static class ViewHolder {
        @BindView(R.id.tv_depart_position)
        TextView mTvDepartPosition;
        @BindView(R.id.tv_arrive_position)
        TextView mTvArrivePosition;
        @BindView(R.id.iv_book_call)
        ImageView mIvBookCall;
        @BindView(R.id.tv_book_time)
        TextView mTvBookTime;
        @BindView(R.id.tv_book_price)
        TextView mTvBookPrice;
        @BindView(R.id.tv_read_map)
        SuperTextView mTvReadMap;
        @BindView(R.id.tv_start_trip)
        SuperTextView mTvStartTrip;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
