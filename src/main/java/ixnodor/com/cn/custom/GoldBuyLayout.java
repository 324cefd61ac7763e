/*
 * A frame holding one inflated gold-purchase row; setEnable fills its name and price from a Gold
 * and picks the enabled or disabled background.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.Gold;

/**
 * 金币选择
 */

public class GoldBuyLayout extends FrameLayout {

    public GoldBuyLayout(Context context) {
        super(context);

        initViews(context);
    }

    public GoldBuyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public GoldBuyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * Assigned by initViews during construction, so they are set before any public method can run.
     */
    TextView nameView;
    TextView priceView;
    LinearLayout parentLayout;

    public void setEnable(Gold gold){
        if (gold.enable){
            parentLayout.setBackgroundResource(R.drawable.shape_gold_buy);
        } else {
            parentLayout.setBackgroundResource(R.drawable.shape_gold_buy_un);
        }

        nameView.setText(gold.name);
        priceView.setText(gold.priceShow);
    }

    private void initViews(Context context){
        // With a null root the row's own layout attributes are dropped; addView then gives it
        // FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gold_buy, null);
        nameView = view.findViewById(R.id.tvStr);
        priceView = view.findViewById(R.id.tvPrice);
        parentLayout = view.findViewById(R.id.parent);

        addView(view);
    }
}
