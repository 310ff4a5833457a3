/*
 * Stand-in for com.flyco.roundview.RoundTextView of FlycoRoundView_Lib 1.1.4 (only JCenter served
 * it): a plain TextView, which is all this project uses of it.
 */
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
