/*
 * Shows a centered confirmation popup sized from the screen, and leaves the outcome to a subclass
 * through cancle and confirm. Each showPopup call first closes any popup still held, builds a new
 * view, and stores the new PopupWindow in popup, which dismiss and the cancel handler later close.
 * The cancel button closes the popup before calling cancle, while the confirm button only calls
 * confirm, so closing after a confirm is up to the subclass via dismiss.
 */
package cn.by88990.smarthome.v1.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;

import java.util.List;

public abstract class DeleteDevicesPopup {

    private Activity context;

    PopupWindow popup;

    public DeleteDevicesPopup(Activity context) {
        this.context = context;
    }

    public abstract void cancle();

    public abstract void confirm();

    /**
     * @param title
     * @param message
     * @param deviceInfos
     */
    public void showPopup(String title, String message,
            List<DeviceInfo> deviceInfos) {
        // Both checks are needed because popup is null before the first show.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        // Uses the delete_devices layout; the int overload below uses the generic popup layout
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_devices, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        title_tv.setText(title);
        content_tv.setText(message);
        view.findViewById(R.id.cancle_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                PopupWindowUtil.disPopup(popup);
                cancle();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                confirm();
            }
        });
        int[] r = PhoneTool.obtainResolution(context);
        // Width and height are scaled from the two values obtainResolution returns. Multiplying
        // before dividing keeps precision, so 1080 and 1920 give 1080*599/640 = 1010 and
        // 1920*383/1136 = 647 pixels.
        int width = r[0]*599/640;
        int height = r[1]*383/1136;
        popup = new PopupWindow(view, width, height);
        PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.drawable.tra_bg), 1);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    public void dismiss() {
        PopupWindowUtil.disPopup(popup);
    }

    public void showPopup(int title, int message) {
        PopupWindowUtil.disPopup(popup);
        View view = LayoutInflater.from(context).inflate(R.layout.popup, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        // These setText calls take string resource ids, so title and message must be valid ids.
        title_tv.setText(title);
        content_tv.setText(message);
        view.findViewById(R.id.cancle_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                PopupWindowUtil.disPopup(popup);
                cancle();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                confirm();
            }
        });
        int[] r = PhoneTool.obtainResolution(context);
        int width = r[0]*599/640;
        int height = r[1]*383/1136;
        popup = new PopupWindow(view, width, height);
        PopupWindowUtil.initPopup(popup, context.getResources().getDrawable(R.drawable.tra_bg), 1);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
