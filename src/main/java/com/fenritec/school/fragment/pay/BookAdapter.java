/*
 * Shows a fixed catalogue of nine vocabulary books as purchasable cards and drives each card's
 * WeChat Pay purchase from order creation to recording the purchase locally. The three static
 * collections are keyed by the same display strings; bookNames gives the card order, while books
 * and prices supply each card's image and price. Tapping a card registers a broadcast receiver,
 * asks the backend to create an order, and hands the returned fields to the WeChat SDK. A
 * pay_success broadcast then starts backend polling through queryOrder, and a confirmed payment
 * writes boolean purchase flags through SPUtils and rebinds the card(s). Every failure path
 * unregisters the receiver and dismisses the shared wait dialog.
 */
package com.fenritec.school.fragment.pay;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.api.entry.OrderBean;
import com.fenritec.common.api.model.PayModel;
import com.fenritec.common.api.service.PayResult;
import com.fenritec.common.callback.RspListener;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.PersonFragment;
import com.fenritec.school.fragment.account.MyLoad;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder>{
    /**
     * Maps each display name to the card image; its keys must match bookNames exactly, because
     * onBindViewHolder looks the image up by the name taken from bookNames.
     */
    static Map<String, Integer> books = new HashMap<String, Integer>() {
        {
            put("一年级上册词汇", R.drawable.purchase_oneup);
            put("一年级下册词汇", R.drawable.purchase_onedown);
            put("二年级上册词汇", R.drawable.purchase_twoup);
            put("二年级下册词汇", R.drawable.purchase_twodown);
            put("三年级上册词汇", R.drawable.purchase_threeup);
            put("三年级下册词汇", R.drawable.purchase_threedown);
            put("四年级上册词汇", R.drawable.purchase_fourup);
            put("四年级下册词汇", R.drawable.purchase_fourdown);
            put("一至四年级上下全册词汇", R.drawable.purchase_all);
        }
    };

    /**
     * Prices are whole integers that are divided by 100.0 for display and passed unchanged to
     * createOrder, so 6700 is shown as "￥67.0".
     */
    static Map<String, Integer> prices = new HashMap<String, Integer>() {
        {
            put("一年级上册词汇", 6700);
            put("一年级下册词汇", 6700);
            put("二年级上册词汇", 6700);
            put("二年级下册词汇", 6700);
            put("三年级上册词汇", 6700);
            put("三年级下册词汇", 6700);
            put("四年级上册词汇", 6700);
            put("四年级下册词汇", 6700);
            put("一至四年级上下全册词汇", 9700);
        }
    };

    /**
     * Fixes the on-screen order of the cards, since the map iteration order is not used; position
     * 8 is the whole-set card.
     */
    static ArrayList<String> bookNames = new ArrayList<String>() {
        {
            add("一年级上册词汇");
            add("一年级下册词汇");
            add("二年级上册词汇");
            add("二年级下册词汇");
            add("三年级上册词汇");
            add("三年级下册词汇");
            add("四年级上册词汇");
            add("四年级下册词汇");
            add("一至四年级上下全册词汇");
        }
    };

    /**
     * Shared by every holder, so a dismiss from one card closes whatever wait dialog is currently
     * showing.
     */
    Dialog dialog;

    BookAdapter() {}

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.purchase_book, null);
        BookHolder holder = new BookHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        String s = bookNames.get(position);
        // The map lookup result is auto-unboxed in initBook, so a name in bookNames without an
        // entry in books would throw there.
        holder.initBook(s, books.get(s), position);
    }

    @Override
    public int getItemCount() {
        // Relies on books and bookNames both holding nine entries; position 8 is then the last
        // valid index into bookNames.
        return books.size();
    }

    public class BookHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        TextView buy;
        TextView price;
        String name;
        boolean all;
        int index;
        /**
         * Counts backend payment queries for the current purchase; it is reset when the buy button
         * is tapped and again when a pay_success broadcast arrives.
         */
        int queryTime = 0;
        private IWXAPI api;
        /**
         * Tracks whether receiver is registered with this holder's context, so that unregistering
         * is skipped when nothing is registered.
         */
        private boolean receiverRegistered = false;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            // Each new holder replaces the adapter-wide dialog, so all holders end up sharing the
            // Dialog of the most recently created one.
            dialog = new Dialog(itemView.getContext());
            title = itemView.findViewById(R.id.book_title);
            img = itemView.findViewById(R.id.book_img);
            buy = itemView.findViewById(R.id.book_buy);
            price = itemView.findViewById(R.id.book_price);
            // 微信api
            api = WXAPIFactory.createWXAPI(itemView.getContext(), "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        /**
         * Idempotent: the flag skips a second unregister, and the caught exception covers a
         * receiver the context no longer holds; the flag is cleared either way.
         */
        private void safeUnregisterReceiver() {
            if (receiverRegistered) {
                try {
                    itemView.getContext().unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) { /* already unregistered */ }
                receiverRegistered = false;
            }
        }

        @SuppressLint("SetTextI18n")
        void initBook(String s, Integer img_id, int index) {
            // Holders are recycled, so the button text and listener are reset on every bind before
            // the purchased state is checked again below.
            buy.setText("购买");
            this.index = index;
            all = s.equals("一至四年级上下全册词汇");
            if (all) {
                title.setText("一至四年级上下\n全册词汇");
            } else {
                title.setText(s);
            }
            img.setImageResource(img_id);
            // Example: 9700 / 100.0 gives 97.0, so the whole-set card reads "￥97.0".
            price.setText("￥"+prices.get(s)/100.0);
            // Cuts the display string to the prefix used as the key into PersonFragment.books; for
            // "一年级上册词汇" this gives "一年级上册", and for the whole set the first 9 characters,
            // "一至四年级上下全册".
            name = s.substring(0, all?9:5);
            // Copied into a final local so that the anonymous listener below captures this bind's
            // name rather than reading the field later.
            final String tempName = name;

            // 购买逻辑
            View.OnClickListener listener =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh tap starts a new purchase, so the poll counter starts at zero and
                    // the receiver is registered before the order request so that no result
                    // broadcast is missed.
                    queryTime = 0;
                    // 注册pay结果广播接收
                    registerPayReceiver();
                    showDialog("购 买 中", false);

                    // 请求后台创建订单，返回code==0为成功
                    PayModel.INSTANCE.createOrder(tempName, prices.get(s), tempName+" 必会汉字", SPUtils.getInstance().getString("user_token"), new RspListener<PayResult<OrderBean>>() {
                        @Override
                        public void onComplete(PayResult<OrderBean> orderBeanPayResult) {
                            // Only code 0 continues to WeChat Pay; any other code shows the
                            // backend message and stops listening.
                            if (orderBeanPayResult.getCode() == 0) {
                                Log.i("payCreate", "Create End");
                                dialog.dismiss();
                                invokeWxPay(orderBeanPayResult.getData());
                            } else {
                                // 后台失败，下单失败，取消广播接收并取消dialog
                                safeUnregisterReceiver();
                                dialog.dismiss();
                                Log.i("payCreate", "Create onComplete");
                                Toast.makeText(itemView.getContext(), orderBeanPayResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(Throwable t) {
                            Log.e("onFail: t", String.valueOf(t));
                            // 连接失败，下单失败，取消广播接收
                            safeUnregisterReceiver();
                            dialog.dismiss();
                            Toast.makeText(itemView.getContext(), "下单失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };

            if (all) {
                // isAll ends up true only if every flag in PersonFragment.books is set; the loop
                // stops at the first unset one, and an empty map leaves it false, so the whole-set
                // card stays buyable.
                boolean isAll = false;
                for (String key : PersonFragment.books.keySet()) {
                    isAll = SPUtils.getInstance().getBoolean(PersonFragment.books.get(key));
                    if (!isAll)
                        break;
                }
                if (!isAll) {
                    buy.setOnClickListener(listener);
                } else {
                    // Clearing the listener matters because a recycled holder may still carry the
                    // listener from an unpurchased card.
                    buy.setOnClickListener(null);
                    buy.setText("已全部购买");
                }
            } else {
                if (!SPUtils.getInstance().getBoolean(PersonFragment.books.get(name))) {
                    buy.setOnClickListener(listener);
                } else {
                    buy.setOnClickListener(null);
                    buy.setText("已购买");
                }
            }
        }

        // 调起微信支付API
        private void invokeWxPay(OrderBean data) {
            // A successful response without data has nothing to pay, so the purchase is abandoned
            // without any message.
            if (data == null) {
                safeUnregisterReceiver();
                dialog.dismiss();
                return;
            }
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageX();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            // sendReq returning false means WeChat could not be opened; on success the order id
            // and partner id are stored (empty string for null) so that queryOrder can read them
            // back after the app returns from WeChat.
            boolean openSuccess = api.sendReq(req);
            if (!openSuccess) {
                // 无法打开微信，下单失败，取消广播接收
                safeUnregisterReceiver();
                dialog.dismiss();
            } else {
                // 保存预支付id与mchId用于查询。
                SPUtils.getInstance().put("preOrderId", data.getOrderid() != null ? data.getOrderid() : "");
                SPUtils.getInstance().put("mchId", data.getPartnerid() != null ? data.getPartnerid() : "");
            }
        }

        // 收到支付结果后从后台查询最终支付结果，成功后设置购买信息并修改UI
        void queryOrder(String book, String bookKey) {
            // 检查是否是该卡片对应商品
            if (book.equals("一至四年级上下全册词汇") || PersonFragment.books.get(name).equals(book)) {
                // Runs only for the matching book or the whole-set string; queryTime is counted
                // before the request, so the first query runs with 1.
                queryTime++;
                PayModel.INSTANCE.queryOrder(SPUtils.getInstance().getString("preOrderId"),
                        SPUtils.getInstance().getString("mchId"),
                        SPUtils.getInstance().getString("user_token"),
                        new RspListener<PayResult<String>>() {
                            @Override
                            public void onComplete(PayResult<String> stringPayResult) {
                                // 请求成功
                                if (stringPayResult.getCode() == 0) {
                                    // 支付成功查询成功，设置购买信息
                                    if (stringPayResult.getData().equals("SUCCESS")) {
                                        // A whole-set purchase marks every book flag and the first
                                        // eight entries of each book's list in
                                        // PersonFragment.bookAdapter, then rebinds all cards so
                                        // that each one shows it is bought.
                                        if (all) {
                                            for (String key : PersonFragment.books.keySet()) {
                                                SPUtils.getInstance().put(PersonFragment.books.get(key), true);
                                                for (int i=0; i<8; i++) {
                                                    SPUtils.getInstance().put(PersonFragment.bookAdapter.get(key).get(i), true);
                                                }
                                            }
                                            notifyDataSetChanged();
                                        } else {
                                            // A single purchase marks only this book's flag and
                                            // the first eight entries for bookKey, and then
                                            // rebinds just this card.
                                            SPUtils.getInstance().put(book, true);
                                            for (int i=0; i<8; i++) {
                                                for (int j=0; j<8; j++) {
                                                    SPUtils.getInstance().put(PersonFragment.bookAdapter.get(bookKey).get(i), true);
                                                }
                                            }
                                            notifyItemChanged(index);
                                        }
                                        // The stored order ids are removed after success so that a
                                        // later purchase cannot query a finished order.
                                        safeUnregisterReceiver();
                                        dialog.dismiss();
                                        SPUtils.getInstance().remove("preOrderId");
                                        SPUtils.getInstance().remove("mchId");

                                        Toast.makeText(itemView.getContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                    }
                                    // 已支付但查询还显示没成功，等待。
                                    else {
                                        // 超过5次查询，超时
                                        if (queryTime > 5) {
                                            // Reached on the sixth non-SUCCESS answer; queries 1
                                            // to 5 each schedule another query instead.
                                            safeUnregisterReceiver();
                                            Toast.makeText(itemView.getContext(), "查询超时，请稍后在订单中查看", Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        }
                                        // 正常查询
                                        else {
                                            // The delay is chosen by queryTime: after query 1 the
                                            // wait is 2000 ms, after query 2 it is 3000 ms, and
                                            // after queries 3 to 5 it is 5000 ms each, about 20
                                            // seconds in all before the timeout.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    queryOrder(book, bookKey);
                                                }
                                            }, new long[]{2000, 3000, 5000, 5000, 5000}[queryTime-1]);
                                        }

                                    }
                                }
                                else {
                                    // 查询结果异常
                                    safeUnregisterReceiver();
                                    Toast.makeText(itemView.getContext(), "支付结果查询异常，请稍后在订单中查看", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFail(Throwable t) {
                                // 连接失败，停止广播监听和查询
                                safeUnregisterReceiver();
                                Toast.makeText(itemView.getContext(), "支付结果查询失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            }
                        });
            }
        }

        private void registerPayReceiver() {
            // Unregistering first keeps a repeated tap from registering the same receiver twice
            // and leaves at most one registration per holder.
            safeUnregisterReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenritec.reading.wxapi.pay_success");
            intentFilter.addAction("com.fenritec.reading.wxapi.pay_cancel");
            intentFilter.addAction("com.fenritec.reading.wxapi.pay_error");
            // Registered as not exported, so only broadcasts from within the app reach the
            // receiver.
            ContextCompat.registerReceiver(itemView.getContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }

        // 显示等待对话框
        @SuppressLint("SetTextI18n")
        private void showDialog(String info, boolean cancelable) {
            // A new view is inflated on every call, so the dialog's text and animation always
            // start fresh in the shared Dialog.
            View dialogView = View.inflate(itemView.getContext(), R.layout.account_wait, null);
            final MyLoad load = dialogView.findViewById(R.id.myLoad);
            load.setText(info);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setContentView(dialogView);
            dialog.show();
            // Animates from 0 to 8 over 20 seconds; after the modulo in catoonShow this becomes
            // four 5-second passes of progress from 0 up to 2.
            catoonShow(load, 0, 8, 20000);
        }

        // MyLoad动画
        public void catoonShow(final MyLoad myLoad, float start, float end, int duration) {
            ValueAnimator boll = ObjectAnimator.ofFloat(start, end);
            boll.setDuration(duration);
            boll.setInterpolator(new LinearInterpolator());
            boll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float num = (float) valueAnimator.getAnimatedValue();
                    // Example: at 7.5 s the animated value is 3.0, and 3.0 % 2 gives progress 1.0.
                    myLoad.setProgress(num % 2);
                }
            });
            boll.start();
        }

        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.fenritec.reading.wxapi.pay_success":
                        // 收到支付成功消息
                        queryTime = 0;
                        // The counter is reset so that polling gets its full retry schedule, and
                        // the one-second delay comes before the first query.
                        showDialog("查询支付结果...", false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // For a single book this passes its PersonFragment.books value
                                // together with name as bookKey; for the whole set it passes the
                                // full-set display string, which passes queryOrder's check
                                // directly.
                                queryOrder(all?"一至四年级上下全册词汇":PersonFragment.books.get(name), name);
                            }
                        }, 1000);
                        break;
                    case "com.fenritec.reading.wxapi.pay_cancel":
                        safeUnregisterReceiver();
                        dialog.dismiss();
                        break;
                    case "com.fenritec.reading.wxapi.pay_error":
                        safeUnregisterReceiver();
                        dialog.dismiss();
                        break;
                    // Any other action ends the purchase the same way as cancel or error: the
                    // receiver stops listening and the dialog closes.
                    default:
                        safeUnregisterReceiver();
                        dialog.dismiss();
                        break;
                }
            }
        };
    }
}
