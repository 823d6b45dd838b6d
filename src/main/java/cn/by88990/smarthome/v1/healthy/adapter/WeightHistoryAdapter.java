/*
 * Shows weight records with their date, their value in kilograms and a save icon. The icon is
 * hidden for records whose time already appears in existTimeString. The same time check splits
 * rows into two view types, so the list recycles the two kinds of row separately. Every icon
 * shares one click listener and holds its row position as a string tag, and setData swaps both
 * lists and refreshes.
 */
package cn.by88990.smarthome.v1.healthy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.bo.Weight;
import cn.by88990.smarthome.v1.util.DateUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class WeightHistoryAdapter extends BaseAdapter {
    private ArrayList<Weight> weights;
    private LayoutInflater inflater;
    private ScreenInfo screenInfo;
    private int itemHeight;
    private View.OnClickListener clickListener;
    /**
     * Times of records treated as already present. Lookups use contains, which compares the boxed
     * time values with equals.
     */
    private List<Long> existTimeString;

    public WeightHistoryAdapter(Context context, ArrayList<Weight> weights, List<Long> existTimeString, View.OnClickListener clickListener) {
        this.weights = weights;
        this.existTimeString = existTimeString;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
        // The context must be an Activity, or this cast throws.
        this.screenInfo = new ScreenInfo((Activity) context);
        this.itemHeight = screenInfo.getHeight() * 88 / 1136;
    }

    public void setData(ArrayList<Weight> data, List<Long> existTime) {
        this.weights = data;
        this.existTimeString = existTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        return weights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 1 when the record's time is in existTimeString and 0 otherwise. Both values stay
     * below the count of 2 returned above, as the list requires.
     */
    @Override
    public int getItemViewType(int position) {
        boolean falg = existTimeString.contains(weights.get(position).getTime());
        if (falg) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightHistoryHolder weightHistoryHolder;
        // A new row gets a holder in its tag, and a recycled row reuses that holder, so every
        // field below is set again for each position.
        if (null == convertView) {
            weightHistoryHolder = new WeightHistoryHolder();

            convertView = inflater.inflate(R.layout.history_record_item, null);

            weightHistoryHolder.history_time = (TextView) convertView.findViewById(R.id.history_time);
            weightHistoryHolder.history_value = (TextView) convertView.findViewById(R.id.history_value);
            weightHistoryHolder.history_save_iv = (ImageView) convertView
                    .findViewById(R.id.history_save_iv);
            convertView.setTag(weightHistoryHolder);
        } else {
            weightHistoryHolder = (WeightHistoryHolder) convertView.getTag();
        }
        
        Weight weight = weights.get(position);

        // The stored time is shifted down by 2208988800 seconds and then multiplied by 1000 to
        // give milliseconds; 2208988860 becomes 60000 ms.
        weightHistoryHolder.history_time.setText(DateUtil.millisecondToDateStr((weight.getTime() - 2208988800L) * 1000L));

        // Here the division is by a double, so 653 shows as 65.3 kg.
        weightHistoryHolder.history_value.setText(weight.getWeight() / 10.0 + " kg");
        boolean falg = existTimeString.contains(weight.getTime());
        // INVISIBLE keeps the icon's space in the layout. Both branches are needed because a
        // recycled row keeps its last visibility.
        if (falg) {
            weightHistoryHolder.history_save_iv.setVisibility(View.INVISIBLE);
        } else {
            weightHistoryHolder.history_save_iv.setVisibility(View.VISIBLE);
        }

        // The tag and the listener are set on every bind, so a recycled icon reports its current
        // position, not the one it was created for.
        weightHistoryHolder.history_save_iv.setTag(position + "");
        weightHistoryHolder.history_save_iv.setOnClickListener(clickListener);

        return convertView;
    }

    private class WeightHistoryHolder {
        private TextView history_time;
        private TextView history_value;
        private ImageView history_save_iv;

    }

}
