/*
 * Builds the same row as EditTextWithTitle, but the value sits in a TextView beside a select icon,
 * so code fills it through setContent or content instead of the user typing it. init runs initView
 * once to bind the lateinit views and apply the TextSelectWithTitle attributes. Later,
 * setSelectVisible can override the icon's XML visibility.
 */
package com.cynelia.gsp.ui.equipment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.library.util.DisplayUtil

/**
 * 带标题的选择文本view，可显示必填标记和选择按钮
 */
class TextSelectWithTitle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private lateinit var tvTitle:TextView
    private lateinit var ivTag:ImageView
    private lateinit var tvSelectContent:TextView
    private lateinit var ivSelect:ImageView

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_text_select_with_title_layout, this)
        gravity = Gravity.CENTER_VERTICAL
        ivTag=findViewById(R.id.iv_tag)
        tvTitle=findViewById(R.id.tv_title)
        tvSelectContent=findViewById(R.id.tvSelectContent)
        ivSelect=findViewById(R.id.iv_select)
        // With null attrs none of these defaults apply, so the icon keeps whatever visibility the
        // inflated layout gives it.
        if (attrs != null) {
            // 属性下标: 0 左内边距, 1 最小高度, 2 右内边距, 3 选择按钮图片, 4 显示选择按钮, 5 必填标记, 6 标题
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSelectWithTitle)
            val minHeight: Float = typedArray.getDimension(1,
                DisplayUtil.dp2px(context,50f).toFloat()
            )
            minimumHeight=minHeight.toInt()
            val padding:Float=typedArray.getDimension(0,0f)
            val paddingEnd:Float=typedArray.getDimension(2,0f)

            setPadding(padding.toInt(),0,paddingEnd.toInt(),0)
            val title=typedArray.getResourceId(6,R.string.app_name)
            tvTitle.setText(title)
            val tag=typedArray.getBoolean(5,false)
            ivTag.visibility=if (tag)View.VISIBLE else View.INVISIBLE
            // Unlike EditTextWithTitle, the select icon shows by default here when the attribute
            // is absent.
            val select=typedArray.getBoolean(4,true)
            ivSelect.visibility=if (select)View.VISIBLE else View.GONE
            // A value of 0 means no image was given, so the layout's own drawable is kept.
            val srcSelect=typedArray.getResourceId(3,0)
            if (srcSelect!=0){
                ivSelect.setImageResource(srcSelect)
            }

            typedArray.recycle()
        }
    }

    // property form of getContent()/setContent() (used as `.content`)
    var content: String
        /**
         * The explicit JVM names avoid a clash with the getContent/setContent functions, and this
         * setter always passes a non-null String.
         */
        @JvmName("content") get() = getContent()
        @JvmName("content") set(value) = setContent(value)

    fun setContent(content:String?){
        // Null is shown as empty text, so getContent then returns "".
        tvSelectContent.text=content?:""
    }

    fun setSelectVisible(visible:Boolean){
        // GONE is used rather than INVISIBLE, so the hidden icon also takes no space in the row.
        ivSelect.visibility=if (visible){ View.VISIBLE }else{View.GONE}
    }
    fun getContent():String{
        // Blank text such as "   " yields "", and any other text is returned untrimmed.
        if (tvSelectContent.text.isNullOrBlank()){
            return ""
        }else{
            return tvSelectContent.text.toString()
        }
    }


}
