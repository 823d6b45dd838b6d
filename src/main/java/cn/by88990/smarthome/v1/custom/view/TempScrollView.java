/*
 * A ScrollView whose constructors only forward to the superclass, so it can be built in code or
 * inflated from layout XML with or without a style.
 */
package cn.by88990.smarthome.v1.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TempScrollView extends ScrollView {
    public TempScrollView(Context context) {
        super(context);
    }

    public TempScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	private int y=0;
}
