package ixnodor.com.cn.custom.home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import ixnodor.com.cn.R

class MineListItemView : FrameLayout {
    /**
     * Icon and name come from the XML attributes icon_res and name; without them they stay null
     * and the item shows no icon or name.
     */
    var iconDrawable: Drawable? = null
    var name: String? = null
    var desc: String = ""
    /**
     * This default is a colour value, and an XML desc_color is read as a colour value as well.
     */
    var descColor: Int = Color.WHITE

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
        val array = context.obtainStyledAttributes(attributes, R.styleable.MineListItemView, defStyleAttr, 0)
        iconDrawable = array.getDrawable(R.styleable.MineListItemView_icon_res)
        name = array.getString(R.styleable.MineListItemView_name)

        // Description and colour are read only when present, keeping the defaults otherwise.
        if (array.hasValue(R.styleable.MineListItemView_desc)) {
            desc = array.getString(R.styleable.MineListItemView_desc) ?: ""
        }
        if (array.hasValue(R.styleable.MineListItemView_desc_color)) {
            descColor = array.getColor(R.styleable.MineListItemView_desc_color, 0)
        }

        // The typed array must be recycled after the last read and before setupViews, which uses
        // only the copied fields.
        array.recycle()

        setupViews(context)
    }

    /**
     * 设置布局
     */
    fun setupViews(context: Context) {
        setBackgroundColor(Color.WHITE)

        // Inflated with no parent, so the layout params on the item root are dropped and the
        // FrameLayout applies its defaults when adding it.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_mine_view, null)

        val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)!!
        val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
        val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)!!

        ivIcon.setImageDrawable(iconDrawable)
        tvName.text = name
        // An empty description leaves tvDesc untouched, so its colour is applied only together
        // with text.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.text = desc
            tvDesc.setTextColor(descColor)
        }

        addView(itemView)
    }
}
