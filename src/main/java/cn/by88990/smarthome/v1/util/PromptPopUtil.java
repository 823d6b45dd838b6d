/*
 * Shows full-screen popups over an activity through one shared instance: a search-results list
 * with refresh and cancel buttons, a title-and-content dialog in two button layouts, and a loading
 * view whose five dots start pulsing one after another. Every show method inflates a fresh layout,
 * dismisses the popup still held, builds a new PopupWindow and shows it centred. The view and
 * popup fields are shared by all methods, so dismissPop and isShowing act on whichever popup was
 * built last.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;

/**
 * 提示框
 */
public class PromptPopUtil {

    /**
     * Created on the first getInstance call. The Handler field is built at the same time with no
     * Looper argument, so that first call must come from a thread that has a Looper, normally the
     * main thread.
     */
    private static PromptPopUtil popUtil = null;

    private Button confirm;
    private Button cancel;
    private TextView contentTV;
    private TextView titleView;
    private TextView popstring;
    private PopupWindow popupWindow;
    private View view = null;
    private ListView contentLV;

    /**
     * Pixel height of one list row. Only showSearchPop sets it, and only when the list has three
     * or more entries; setListViewHeight multiplies it by three.
     */
    private int ITEM_HEIGHT;


    public static PromptPopUtil getInstance() {
        if (popUtil == null) {
            popUtil = new PromptPopUtil();
        }
        return popUtil;
    }


    /**
     * 显示搜索到设备弹框
     *
     * @param context             上下文
     * @param adapter             适配器
     * @param onItemClickListener 列表点击监听器
     * @param listener            重新搜索设备监听器
     */
    public void showSearchPop(Activity context, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.ca_seachpopup, null);
        titleView = (TextView) view.findViewById(R.id.dialog_title1);
        titleView.setText(R.string.search_results);
        contentLV = (ListView) view.findViewById(R.id.ca_listview1);
        contentLV.setAdapter(adapter);
        // Lists with fewer than three rows keep the height the layout gives them. Three or more
        // rows are fixed at exactly three row heights, and any further rows scroll.
        if (contentLV.getCount() >= 3) {
            // Scales a 62-unit row against an 800 baseline using the second value from
            // PhoneTool.obtainResolution, with integer division. For 1280 this gives 62*1280/800 =
            // 99, so the list becomes 297 pixels tall.
            ITEM_HEIGHT = (62 * PhoneTool.obtainResolution(context)[1]) / 800;
            setListViewHeight(contentLV);
        }
        contentLV.setOnItemClickListener(onItemClickListener);
        // These are local variables, so the confirm and cancel fields still point at the buttons
        // from the last show call.
        Button confirm = (Button) view.findViewById(R.id.dialogconfirm_btn1);
        confirm.setText(R.string.search_refresh);
        // The caller's listener runs the refresh and this popup stays open. Calling showSearchPop
        // again from that listener replaces the popup.
        confirm.setOnClickListener(listener);
        Button cancel = (Button) view.findViewById(R.id.dialogcancel_btn1);
        cancel.setText(R.string.search_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissPop();
            }
        });
        // The earlier popup is dismissed here; from now on dismissPop and isShowing only reach
        // the new one.
        dismissPop();
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.black_bg));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * 动态设置ListView高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // The ListView already has layout params because it is inflated inside a parent layout.
        // ITEM_HEIGHT starts at 0, so if it has not been set first, the list gets a height of 0.
        LayoutParams params = listView.getLayoutParams();
        params.height = ITEM_HEIGHT * 3;
        listView.setLayoutParams(params);
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param title          title文字
     * @param content        描述性内容文字
     * @param confirmContent 确认按钮文字
     * @param intent         带参Intent或不带参Intent
     */
    public void show(final Activity context, String title, String content, String confirmContent,
                     final Intent intent) {
        // The view field is replaced before dismissPop runs. dismissPop only reads popupWindow, so
        // it still closes the previous popup.
        view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        dismissPop();
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.black_bg));
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        contentTV = (TextView) view.findViewById(R.id.dialog_content);
        contentTV.setText(content);
        contentTV.setTextSize(15);
        confirm = (Button) view.findViewById(R.id.dialogconfirm_btn);
        confirm.setText(confirmContent);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null intent the confirm button does nothing, and only cancel closes this
                // popup. Otherwise it closes the popup, starts the intent and then finishes the
                // current activity.
                if (intent != null) {
                    dismissPop();
                    context.startActivity(intent);
                    context.finish();
                }
            }
        });
        cancel = (Button) view.findViewById(R.id.dialogcancel_btn);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissPop();
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * 显示提示框
     *
     * @param context        上下文
     * @param title          title文字
     * @param content        描述性内容文字
     * @param confirmContent 确认按钮文字
     * @param clickListener  点击监听器
     * @param intent         带参Intent或不带参Intent
     */
    public void show(final Activity context, String title, String content, String confirmContent,
                     View.OnClickListener clickListener, final Intent intent) {
        // Here the caller's listener handles confirm. Cancel closes the popup, opens the intent
        // and finishes the activity; with a null intent it does nothing.
        view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        dismissPop();
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.drawable.black_bg));
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        contentTV = (TextView) view.findViewById(R.id.dialog_content);
        contentTV.setText(content);
        contentTV.setTextSize(15);
        confirm = (Button) view.findViewById(R.id.dialogconfirm_btn);
        confirm.setText(confirmContent);
        confirm.setOnClickListener(clickListener);
        cancel = (Button) view.findViewById(R.id.dialogcancel_btn);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (intent != null) {
                    dismissPop();
                    context.startActivity(intent);
                    context.finish();
                }
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;

    // 依次启动五个圆点的缩放动画
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Each message starts one dot and queues the next step 200 ms later. With the 100 ms
            // delay from pointAnimPop, the dots start at about 100, 300, 500, 700 and 900 ms. Step
            // 5 queues nothing, which ends the chain while each dot keeps repeating its own
            // animation.
            switch (msg.what) {
                case 1:
                    // Drops any other pending message for the same step, such as one queued by a
                    // second pointAnimPop call within the delay, so each step runs once.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(2, 200);
                    alpha_vtog(imageView1);
                    break;
                case 2:
                    alpha_vtog(imageView2);
                    imageView2.setVisibility(View.VISIBLE);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    alpha_vtog(imageView3);
                    imageView3.setVisibility(View.VISIBLE);
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(4, 200);
                    break;
                case 4:
                    alpha_vtog(imageView4);
                    imageView4.setVisibility(View.VISIBLE);
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(5, 200);
                    break;
                case 5:
                    handler.removeMessages(5);
                    alpha_vtog(imageView5);
                    imageView5.setVisibility(View.VISIBLE);

                    break;

            }
        }

    };

    /**
     * Shows the dot loader with an empty caption. The animation chain starts 100 ms after this
     * call.
     */
    public void pointAnimPop(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.point_anim, null);
        dismissPop();
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.color.transparent), false);
        // The handler reads these fields when each message fires. If a second loader is shown
        // mid-chain, the remaining steps animate the new loader's dots.
        imageView1 = (ImageView) view.findViewById(R.id.point_1);
        imageView2 = (ImageView) view.findViewById(R.id.point_2);
        imageView3 = (ImageView) view.findViewById(R.id.point_3);
        imageView4 = (ImageView) view.findViewById(R.id.point_4);
        imageView5 = (ImageView) view.findViewById(R.id.point_5);
        TextView loading_tv = (TextView) view.findViewById(R.id.loading_tv);
        loading_tv.setText("");
        handler.sendEmptyMessageDelayed(1, 100);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Same as the Context overload, but shows the given text as the caption under the dots.
     */
    public void pointAnimPop(Activity context, String text) {
        view = LayoutInflater.from(context).inflate(R.layout.point_anim, null);
        dismissPop();
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(popupWindow, context.getResources().getDrawable(R.color.transparent), false);
        imageView1 = (ImageView) view.findViewById(R.id.point_1);
        imageView2 = (ImageView) view.findViewById(R.id.point_2);
        imageView3 = (ImageView) view.findViewById(R.id.point_3);
        imageView4 = (ImageView) view.findViewById(R.id.point_4);
        imageView5 = (ImageView) view.findViewById(R.id.point_5);
        TextView loading_tv = (TextView) view.findViewById(R.id.loading_tv);
        loading_tv.setText(text);
        handler.sendEmptyMessageDelayed(1, 100);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * Scales the view from nothing to 120% around its centre over 800 ms, after a 100 ms offset,
     * then shrinks it back. It repeats indefinitely, and nothing in this class stops it.
     */
    private void alpha_vtog(View v) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.2f, 0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setStartOffset(100);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        v.setAnimation(scaleAnimation);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Fades the view in from transparent to opaque over one second after a 2600 ms offset. It
     * restarts from transparent on each repeat because no reverse mode is set.
     */
    private void alpha_gtov(View v) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(2600);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        v.setAnimation(alphaAnimation);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Nulls the field only when the popup is actually showing. A popup that was already dismissed
     * elsewhere stays referenced until the next show call replaces it.
     */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * True only while the last popup built by this instance is on screen.
     */
    public boolean isShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

}
