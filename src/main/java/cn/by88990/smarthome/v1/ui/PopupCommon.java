/*
 * Shows a centered two-button confirmation popup sized from the screen, and hands the choice to a
 * subclass through cancle and confirm. Each showPopup call replaces the popup held in the field,
 * and dismiss closes whichever one is current. In the text overload neither button closes the
 * popup, so the subclass must call dismiss itself; in the resource-id overload the cancel button
 * closes it before calling cancle.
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
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;

public abstract class PopupCommon {

    private Activity context;

    PopupWindow popup;

    public PopupCommon(Activity context) {
        this.context = context;
    }

    public abstract void cancle();

    public abstract void confirm();

    public void showPopup(String title, String message) {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        title_tv.setText(title);
        // A question mark is always appended, so "Delete device" shows as "Delete device?".
        content_tv.setText(message+"?");
        view.findViewById(R.id.cancle_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Only the callback runs here; the popup stays open until dismiss is called.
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
        // Same sizing as the other overload, r[0]*599/640 by r[1]*383/1136; for example, 720 and
        // 1280 give 673 by 431.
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
        // Unlike the text overload, this closes the previous popup through PopupWindowUtil rather
        // than checking isShowing directly.
        PopupWindowUtil.disPopup(popup);
        View view = LayoutInflater.from(context).inflate(R.layout.popup, null);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        // Both values are string resource ids that setText resolves.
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
