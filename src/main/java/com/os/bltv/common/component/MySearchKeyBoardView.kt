/*
 * Builds an on-screen search keyboard as a RecyclerView grid: position 0 is a search field,
 * followed by 36 letter and digit keys and three tool keys. The inner adapter inflates the field,
 * stores it in the shared g_editText and wires its key, focus and text listeners. setEditText,
 * focusEditText and clearSearch dereference that field with !!, so they expect item 0 to have been
 * created. Key presses append text, typing reaches OnMyEventListener after a 500 ms quiet period,
 * and searches go to onSearch. A six-span grid sizes each kind of item and briefly drops focus
 * when moving right out of the field.
 */
package com.os.bltv.common.component

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.os.bltv.R
import com.os.bltv.common.utils.DimenUtils
import com.os.bltv.common.utils.ToastClass

/**
 * The shorter constructors chain to this one; activityContext is kept because the focus listener
 * casts it to Activity.
 */
open class MySearchKeyBoardView constructor(val activityContext: Context, attrs: AttributeSet?, defStyle: Int) : RecyclerView(activityContext, attrs, defStyle){
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /*---------------- 成员变量 Start -------------------*/

    private val g_handler = Handler()
    private var TAG = "MySearchKeyBoardView"
    private lateinit var g_gridLayoutManager: GridLayoutManager
    private var g_editText: EditText? = null
    private var g_onMyEventListener: OnMyEventListener? = null
    /**
     * While false, afterTextChanged posts nothing; searchOnClickSuggestWord clears it around its
     * own setText.
     */
    private var g_enableTextChangeEvent = true
    /**
     * Captures the text as it was when posted, so the listener sees the value from the end of the
     * quiet period.
     */
    private inner class RunnableOnTextChange internal constructor(private val text: String)
        : Runnable { override fun run() { g_onMyEventListener?.onTextChange(text) } }
    /**
     * Holds the pending notification so the next edit can cancel it before posting a new one.
     */
    private var g_runnableOnTextChange: RunnableOnTextChange? = null

    /*---------------- 成员变量 End -------------------*/

    interface OnMyEventListener {
        /**
         * Called with the field's full text by the search tool key, by Enter or Search on the
         * field, and by searchOnClickSuggestWord.
         */
        fun onSearch(text: String)
        /**
         * Called after the 500 ms debounce, and also at once by the delete key.
         */
        fun onTextChange(text: String)
        /**
         * Called only by clearSearch, after it has emptied the field.
         */
        fun onClear()
    }

    init{

        val adapter = MySearchKeyBoardViewDataAdapter()
        // Created horizontal and then switched to vertical by the trailing let, so each row holds
        // six spans filled left to right.
        g_gridLayoutManager = object :GridLayoutManager(activityContext,6, RecyclerView.HORIZONTAL, false){
            /**
             * 拦截焦点查找
             */
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                if (direction == View.FOCUS_RIGHT) {
                    // The field carries this tag from onCreateViewHolder. Moving right from it
                    // disables focus on the field and on all attached children for one second, but
                    // the search still goes to super.
                    if (focused.tag != null && focused.tag.toString() == "editText"){
                        setAllEnableFocus(false)

                        // 让父布局的搜索控件在DPAD向右键的时候,让所有控件短暂失去焦点,1秒后恢复.
                        val handler = Handler();
                        // The no-argument Handler posts to the looper of the current thread, here
                        // the UI thread that runs focus search.
                        handler.postDelayed(Runnable {
                            setAllEnableFocus(true)
                        }, 1000);
                    }
                }
                return super.onInterceptFocusSearch(focused, direction)
            }
        }.let {it.orientation = GridLayoutManager.VERTICAL; it }
        // Keys take 1 of 6 spans, so the 36 keys fill six rows; the three tool keys take 2 each
        // and share one row.
        g_gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    0 -> 6           // 第一个 editText（占整行6个）
                    1 -> 1           // 键盘按钮（每个占1个）
                    2 -> 2           // 工具按钮（每个占2个）
                    else -> 1          // 默认占1个（兜底）
                }
            }
        }
        layoutManager = g_gridLayoutManager
        this@MySearchKeyBoardView.adapter = adapter

        // 解决view超出边界后会被切掉的问题.
        clipChildren = false  // 设置子View可以超出父View绘制
        clipToPadding = false // 不裁剪Padding区域

        // 第一项(搜索框)的bottom边距
        val bottomMarginFirst = DimenUtils.getDimensionPixelSize(R.dimen.px_60)
        // 左右边距
        val leftRight = DimenUtils.getDimensionPixelSize(R.dimen.px_10)
        // 其他行的bottom边距
        val otherBottom = DimenUtils.getDimensionPixelSize(R.dimen.px_20)
        // Position 0 gets only a px_60 bottom gap; every other item gets px_10 on both sides and
        // px_20 below.
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (getChildAdapterPosition(view) == 0) {
                    outRect.bottom = bottomMarginFirst
                } else {
                    outRect.left = leftRight
                    outRect.right = leftRight
                    outRect.bottom = otherBottom
                }
            }
        })

        isInEditMode

    }

    /**
     * Replaces the single listener; passing null stops all callbacks, since every call uses ?.
     */
    fun onMyEventListener(listener: OnMyEventListener?) {
        g_onMyEventListener = listener
    }

    /**
     * Stays null until the adapter has created the holder for position 0.
     */
    fun getEditText(): EditText? {
        return g_editText
    }

    /**
     * 设置搜索控件的文字.
     */
    fun setEditText(strText: String) {
        // setText runs the TextWatcher at once, so a debounced onTextChange follows unless the
        // flag is off; the cursor is then moved to the end.
        getEditText()!!.setText(strText)
        g_editText!!.setSelection(
            g_editText!!.text.length
        )
    }

    /**
     * 让搜索控件获得焦点
     */
    fun focusEditText() {
        getEditText()!!.requestFocus()
    }

    /**
     * The flag is false only while setText runs the watcher synchronously, so no debounced
     * onTextChange is queued for the suggestion; onSearch then gets the same text.
     */
    fun searchOnClickSuggestWord(strText: String) {
        g_enableTextChangeEvent = false
        setEditText(strText)
        g_enableTextChangeEvent = true
        g_onMyEventListener?.onSearch(strText)
    }

    /**
     * 设置全部控件的焦点状态
     */
    fun setAllEnableFocus(bEnable: Boolean) {
        Log.i(TAG, "设置全部控件的焦点状态:$bEnable")
        // Does nothing before the field exists. Only the children currently attached to the
        // RecyclerView are changed.
        if (getEditText() != null){
            getEditText()!!.setFocusable(bEnable)
            getEditText()!!.setFocusableInTouchMode(bEnable)
            for (nIndex in 0 until childCount) {
                val view = getChildAt(nIndex)
                view.isFocusable = bEnable
                view.isFocusableInTouchMode = bEnable
            }
        }
    }

    /**
     * setText("") also fires the watcher, so onClear is followed 500 ms later by onTextChange("").
     */
    fun clearSearch() {
        g_editText!!.setText("")
        g_onMyEventListener?.onClear()
    }

    /**
     * Items run 0 for the field, 1..36 for keys and 37..39 for tools, 40 in all.
     */
    inner class MySearchKeyBoardViewDataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        private val g_arrKeyboardWords = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
        private val g_arrKeyboardToolsWords = arrayOf("清空", "删除", "搜索")

        /**
         * Each creation of the type-0 holder replaces the shared g_editText.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 创建不同的ViewHolder
            return when (viewType) {
                0 -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_keyboard_search, parent, false)
                    g_editText = itemView.findViewById(R.id.search_text)
                    g_editText!!.tag = "editText"
                    ViewHolderForEditText(itemView)
                }
                1 -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_keyboard_key, parent, false)
                    ViewHolderForTextView(itemView)
                }
                else -> {// 工具按钮
                    // Tool keys reuse the key layout; only their span size and click action
                    // differ.
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_keyboard_key, parent, false)
                    ViewHolderForTextView(itemView)
                }
            }
        }

        /**
         * For type 0, listeners are attached to g_editText rather than looked up through the
         * holder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // 根据位置获取类型
            val type = getItemViewType(position)

            if (type == 0)
            {
                // 当按键盘上的OK,Go,查找按钮
                g_editText!!.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        // Returns false, so the key event still reaches the edit text's default
                        // handling. Searches once a press, on its key-up.
                        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) && event?.action == KeyEvent.ACTION_UP) {
                            search()
                            return false
                        }
                        return false
                    }
                })

                // 焦点监听呼出键盘
                g_editText!!.onFocusChangeListener = object : OnFocusChangeListener {
                    // On focus the field gets plain-text input, the cursor moves to the end and
                    // the soft keyboard is shown; on losing focus it is hidden, which needs
                    // activityContext to be an Activity.
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if(hasFocus){
                            g_editText!!.inputType = InputType.TYPE_CLASS_TEXT
                            g_editText!!.setSelection(g_editText!!.text.length)
                            KeyboardUtil.showKeyboard(activityContext, view!!, 0)

                        }
                        else {
                            // 隐藏软键盘
                            KeyboardUtil.hideKeyboardForActivity((activityContext as Activity))
                        }
                    }
                }

                // 文本修改0.5秒后通知文本变化,期间再次修改则重新计时
                g_editText!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Each edit cancels the pending notification and posts a new one. Typing A
                        // and then B within 500 ms gives a single onTextChange("AB").
                        if (g_enableTextChangeEvent){
                            if (g_runnableOnTextChange != null){
                                g_handler.removeCallbacks(g_runnableOnTextChange!!)
                            }
                            g_runnableOnTextChange = RunnableOnTextChange(s.toString())
                            g_handler.postDelayed(g_runnableOnTextChange!!, 500)
                        }
                    }
                })
                return
            }
            // 处理键盘按钮
            if (type == 1)
            {
                // Key positions map to array index position - 1: position 1 shows "A", and
                // position 36 shows "0".
                val textView: TextView = (holder as ViewHolderForTextView).g_txtView
                textView.text = g_arrKeyboardWords[position - 1]
                (textView.parent as ViewGroup).setOnClickListener {
                    addText(g_arrKeyboardWords[position - 1])
                }

                return
            }

            // 处理工具按钮
            if (type == 2)
            {
                val textView = (holder as ViewHolderForTextView).g_txtView
                // Tool index is position - 37: 37 runs clearText, 38 deleteText and 39 search.
                val index = position - 1 - g_arrKeyboardWords.size
                textView.text = g_arrKeyboardToolsWords[index]
                (textView.parent as ViewGroup).setOnClickListener {
                    // position is captured when the key is bound, so the index is the one computed
                    // at bind time.
                    when (position - 1 - g_arrKeyboardWords.size)
                    {
                        0 -> clearText()
                        1 -> deleteText()
                        2 -> search()
                    }
                }
            }
        }

        /**
         * append fires the TextWatcher, so each key press leads to a debounced onTextChange.
         */
        private fun addText(strText:String){
            g_editText!!.append(strText)
        }

        private fun clearText(){
            clearSearch()
        }

        /**
         * Removes the last character. The edit also fires the watcher, so the listener gets an
         * immediate onTextChange and another one 500 ms later. An empty field only shows a toast.
         */
        private fun deleteText(){
            val editable: Editable? = g_editText!!.text
            val nIndex = editable?.length as Int
            if (nIndex > 0){
                editable!!.delete(nIndex - 1, nIndex)
                g_onMyEventListener?.onTextChange(g_editText!!.text.toString())
            }else{
                ToastClass.showLong("什么都没输入哦")
            }
        }

        /**
         * Sends the text as it stands, with no trimming; an empty field still reaches onSearch.
         */
        private fun search(){
            g_onMyEventListener?.onSearch(g_editText!!.text.toString())
        }

        /**
         * 1 field + 36 keys + 3 tools = 40.
         */
        override fun getItemCount(): Int {
            return 1 + g_arrKeyboardWords.size +  g_arrKeyboardToolsWords.size
        }

        fun getEditText(): EditText? {
            return g_editText
        }

        /**
         * Position 0 gives 0, positions 1..36 give 1, and all later positions give 2.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 -> 0  // 第一个 editText
                position < 1 + g_arrKeyboardWords.size -> 1  // 键盘按钮
                else -> 2  // 工具按钮
            }
        }
    }

    private inner class ViewHolderForTextView(view: View) : RecyclerView.ViewHolder(view){
        /**
         * The layout must contain text_view inside a ViewGroup, because clicks are set on that
         * parent.
         */
        var g_txtView: TextView = view.findViewById(R.id.text_view)
    }

    /**
     * Holds no fields; the field is reached through the shared g_editText instead.
     */
    private inner class ViewHolderForEditText(view: View) : RecyclerView.ViewHolder(view)

}
