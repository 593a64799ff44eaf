/*
 * Shows the current user's small-video works in a RecyclerView and supports a batch-edit mode with
 * checkboxes. The host fills the list through setMetas or addMetas and switches edit mode with
 * showCheckBox. Each bind draws the cover, title, duration, review-state label and catalog tag.
 * Checked rows are tracked twice, as positions in checkBoxUserIdList and as data in selectMetas,
 * and every checkbox change is reported through SelectedListener. Outside edit mode, tapping a row
 * opens LiteAvDetailActivity with the whole list at that row.
 */
package com.fenralia.app.appfactory.activity.smallvideo

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.createNewUrl
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.ugc.detail.CatalogMod
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.user.model.UserInfo

/**
 * 我作品的列表适配器
 */
class MyWorksListAdapter(var context: Context, var type: Int): RecyclerView.Adapter<MyWorksListAdapter.WorksItemHolder>() {
    /**
     * Stays null until setSelectCallBack is called; while null, selection changes are not
     * reported.
     */
    private var callBack: SelectedListener? = null
    private var showCheckBox = false
    /**
     * Passed unchanged into LiteAvStartMod when a row is opened; this adapter never changes it.
     */
    var pageIndex = 1
    var metas: ArrayList<MyVideoWorkData> = ArrayList()
    /**
     * Only the checkbox listener adds to or removes from this list, always together with
     * checkBoxUserIdList; setMetas and addMetas do not touch either one.
     */
    var selectMetas: ArrayList<MyVideoWorkData> = ArrayList()
    // 存储checkbox 项索引值
    val checkBoxUserIdList = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorksItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_small_video, null)
        return WorksItemHolder(view)
    }

    fun showCheckBox(visible: Boolean){
        showCheckBox = visible
        // Rebinds every row so each visible holder picks up the new checkbox visibility.
        notifyDataSetChanged()
    }

    fun getSelectMetas(): List<MyVideoWorkData> {
        return selectMetas
    }

    /**
     * Replaces the list by clearing it and then appending through addMetas, so only one
     * notifyDataSetChanged runs.
     */
    fun setMetas(metas: List<MyVideoWorkData>) {
        this.metas.clear()
        addMetas(metas)
    }

    fun addMetas(metas: List<MyVideoWorkData>) {
        this.metas.addAll(metas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WorksItemHolder, position: Int) {
        val data = metas[position]
        // Asks for an image as wide as the screen minus the dimen28 margin, with 0 for the height;
        // for example, a 1080 px screen and an 84 px margin request 996 px.
        holder.image.load(
            createNewUrl(
                context,
                (context.resources.displayMetrics.widthPixels - context.resources.getDimension(R.dimen.dimen28)).toInt(),
                0,
                data.tipImage
            ), true
        )
        holder.title.text = data.title

        holder.tvTime.text = data.duration
        //作品审核状态标签：1 审核中，4 审核通过，5 审核未通过，其余无标签
        var labelText = ""
        // Every known status tints this same background; any other status leaves labelText empty,
        // which hides the label below.
        var labelBack = ContextCompat.getDrawable(context, R.drawable.bg_works_state_review)
        var color: Int
        when (data.status){
            1 -> {
                color = Color.parseColor("#FFF0AF2C")
                labelBack = Utility.tintDrawable(color, labelBack)
                labelText = "审核中，请耐心等候"
            }
            4 -> {
                color = Color.parseColor("#FF78D34B")
                labelBack = Utility.tintDrawable(color, labelBack)
                labelText = "审核通过，请等待后台发布"
            }
            5 -> {
                color = Color.parseColor("#FFDE5556")
                labelBack = Utility.tintDrawable(color, labelBack)
                labelText = "审核未通过，请重新上传"
            }
        }
        // The label shows only when type is 2 and the status is 1, 4 or 5.
        if (type == 2 && labelText.isNotEmpty()) {
            holder.tv_label.visibility = View.VISIBLE
            holder.tv_label.text = labelText
            holder.tv_label.background = labelBack
        } else {
            holder.tv_label.visibility = View.GONE
        }

        // Holders are recycled, so old tags must be cleared first or they would pile up across
        // binds.
        holder.ll_labels.removeAllViews()
        if (data.catalogName.isNotEmpty()) {
            val textView = TextView(context)
            textView.text = "#${data.catalogName}"
            textView.setBackgroundResource(R.drawable.bg_label)
            textView.setTextColor(ContextCompat.getColor(context, R.color.style_blue))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            // dp2px returns a nullable value; the !! throws if it is null.
            params.rightMargin = dp2px(context, 7)!!
            textView.layoutParams = params
            holder.ll_labels.addView(textView)
        }

        if (showCheckBox){//批量操作，编辑
            holder.cb.visibility = View.VISIBLE
        } else {//正常展示，不带显示编辑状态
            holder.cb.visibility = View.GONE

        }

        val cb = holder.cb
        holder.cb.tag = holder.adapterPosition //tag 记录当前位置
        if (checkBoxUserIdList != null) {
            // Recycled checkboxes keep their last state, so the checked state is restored from the
            // stored positions.
            holder.cb.isChecked = checkBoxUserIdList.contains(holder.adapterPosition)  //选中状态判断并赋值
        } else {
            holder.cb.isChecked = false
        }


        // Checking adds the position and data only when the position is not yet stored, and
        // unchecking removes them only when it is. The listener then reports the full list after
        // every change, even when nothing was added or removed.
        holder.cb.setOnCheckedChangeListener{ buttonView, isChecked ->

            if(isChecked){ //选中时添加判断
                if (checkBoxUserIdList == null || !checkBoxUserIdList.contains(holder.cb.tag as Int)) {
                    checkBoxUserIdList.add(holder.adapterPosition)
                    selectMetas.add(data)
                }
            } else { //不选中移除判断
                if (checkBoxUserIdList != null && checkBoxUserIdList.contains(holder.cb.tag as Int)) {
                    // On ArrayList<Int>, Kotlin's remove takes an element, so this removes the
                    // position value, not the entry at that index.
                    checkBoxUserIdList.remove(holder.adapterPosition)
                    selectMetas.remove(data)
                }
            }

            callBack?.haveSelected(checkBoxUserIdList)

        }

        holder.itemView?.setOnClickListener {
            // In edit mode a tap only toggles the checkbox, which sends the change through the
            // listener above.
            if (cb.visibility == View.VISIBLE){//编辑状态
                cb.isChecked = !cb.isChecked
            } else {
                // Copies every item, not just the tapped one, into ArticleItem so the detail
                // screen can page through the whole list; favorCount_format is turned into a
                // String.
                val metas2: ArrayList<ArticleItem>? = ArrayList()
                for (meta in metas) {
                    val temp = ArticleItem()
                    temp.setId(meta.id)
                    temp.setTitle(meta.title)
                    temp.setLogo(meta.logo)
                    temp.author = meta.author
                    temp.duration = meta.duration
                    temp.location = meta.location
                    temp.tipImage = meta.tipImage
                    temp.catalogName = meta.catalogName
                    temp.favorCount_format = meta.favorCount_format.toString()
                    temp.tipVideoAdress = meta.tipVideoAdress
                    metas2!!.add(temp)
                }

                // Uses the position from bind time. The filter is "2" for type 1 and "1,4,5"
                // otherwise, and it is keyed to the logged-in user's id.
                val mod = LiteAvStartMod(metas2,position, pageIndex, 0, null, CatalogMod(null, UserInfo.getUserInfo(context).userid, if (type == 1) "2" else "1,4,5"))
                LiteAvDetailActivity.startActivity(context, mod)
            }

        }

    }

    /**
     * Passing null stops selection reports.
     */
    fun setSelectCallBack(callBack: SelectedListener?) {
        this.callBack = callBack
    }

    class WorksItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image = itemView.findViewById<CornerBlurView>(R.id.logo)
        var title = itemView.findViewById<TextView>(R.id.title)
        var tv_label = itemView.findViewById<TextView>(R.id.tv_label_review)
        var tvTime = itemView.findViewById<TextView>(R.id.tvNewsTip)
        var ll_labels = itemView.findViewById<LinearLayout>(R.id.ll_labels)
        var cb = itemView.findViewById<CheckBox>(R.id.cb)
    }

    override fun getItemCount() = metas.size

    /**
     * The callback receives checkBoxUserIdList itself, so any later change to it shows up in the
     * listener's copy.
     */
    interface SelectedListener{
        /**
         * 返回item选中项的索引值集合
         */
        fun haveSelected(indexList: ArrayList<Int>)
    }
}
