/*
 * Text view with fixed styling set when it is built: a 5dp gap to its compound drawable, 11sp text
 * and the v4_copper_green colour.
 */
package ixnodor.com.cn.custom.audio

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import ixnodor.com.cn.R
import ixnodor.com.cn.main.App
import ixnodor.com.cn.utils.IxnodorUtils
import ixnodor.com.cn.utils.DensityUtils

/**
 * textview上面带有icon
 * 结合xml样式使用
 */
class TextViewWithIconView : AppCompatTextView {
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
        compoundDrawablePadding = DensityUtils.dip2px(App.getInstance(), 5f)
        // These values are set after super has applied the XML attributes, so they replace any
        // text size or colour given in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        setTextColor(IxnodorUtils.getColor2(R.color.v4_copper_green))
    }



}
