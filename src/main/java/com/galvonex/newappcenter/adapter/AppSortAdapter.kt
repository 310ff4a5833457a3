/*
 * Drives an app-ordering list in which, in edit mode, each row also shows the supported platforms
 * and a toggle that hides or shows the app. Hidden apps are kept after the visible ones. moveItem
 * refuses any move whose target lies at or past the first hidden app. The toggle moves a newly
 * hidden app to the end and a newly shown app to the start of the hidden block. After a toggle the
 * adapter posts a change with a non-empty payload, so the payload bind restyles only the row's
 * hidden state and shows a hint toast instead of a full rebind. The companion's name formatter
 * splits long names across two lines.
 */
package com.galvonex.newappcenter.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.util.AppIdUtil
import com.kdweibo.android.util.ToastUtil
import com.kdweibo.android.util.DisplayUtil
import com.kdweibo.android.image.ImageLoaderUtil
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.room.appcenter.AppEntity

/**
 * editMode is fixed at construction; outside edit mode rows show no support text and keep the
 * toggle invisible.
 */
class AppSortAdapter(
        private var apps: ArrayList<AppEntity> = ArrayList(),
        private val editMode: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AppSortMoveHandler {

    fun getApps() = apps

    /**
     * Keeps the caller's list by reference, so moves and toggles reorder that list in place.
     */
    fun setApps(datas: ArrayList<AppEntity>) {
        apps = datas
        notifyDataSetChanged()
    }

    /**
     * The limit is the first hidden index, or the list size when none is hidden. Example: [A, B, C
     * hidden] gives limit 2, so a move to 2 returns false and nothing changes.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // Items may only be moved within the visible part, which ends at the first hidden app
        var firstHiddenIndex = apps.size
        for ((index, app) in apps.withIndex()) {
            if (app.hidden) {
                firstHiddenIndex = index
                break
            }
        }
        if (toPosition >= firstHiddenIndex) {
            return false
        }

        // Removing and then inserting shifts the apps between the two positions by one, which is
        // the change notifyItemMoved reports.
        val app = apps.removeAt(fromPosition)
        apps.add(toPosition, app)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Gives the landing index for an app that becomes visible: the start of the hidden block.
     */
    private fun findFirstHiddenIndex(): Int {
        for ((index, app) in apps.withIndex()) {
            if (app.hidden) {
                return index
            }
        }
        return apps.size - 1
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AppSortViewHolder {
        return AppSortViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.m_appcenter_app_sort_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as AppSortViewHolder, position)
    }


    /**
     * RecyclerView calls this overload for every bind; an empty payload list falls through to the
     * full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindViewHolderWithPayloads(holder as AppSortViewHolder, position, payloads);
    }

    fun bindViewHolder(holder: AppSortViewHolder, position: Int) {
        val data = apps[position]
        ImageLoaderUtil.loadImageWithDefault(AppContextProvider.getApplication(), data.appLogo, holder.logoImage, R.drawable.app_img_app_normal)
        setAppNameText(holder.nameText, data.appName)
        if (editMode) {
            holder.contentLayout.apply {
                val layoutParams = layoutParams
                // In edit mode the text block gets a fixed height of 48dp, converted to pixels.
                layoutParams.height = DisplayUtil.dip2px(AppContextProvider.getApplication(), 48f)
                this.layoutParams = layoutParams
            }
            // supportType is a bit set, and 4, 2 and 1 pair with the mobile, desktop and web
            // strings below. A value of -1, or all three bits set, leaves the text invisible but
            // still taking space.
            if (data.supportType == -1 || (data.supportType and 7) == 7) {
                holder.supportText.visibility = View.INVISIBLE
            } else {
                holder.supportText.visibility = View.VISIBLE
                val supports: IntArray = intArrayOf(4, 2, 1)
                val resIds = intArrayOf(R.string.m_appcenter_edit_support_mobile, R.string.m_appcenter_edit_support_desktop, R.string.m_appcenter_edit_support_support_web)
                val trueList = ArrayList<String>()
                val falseList = ArrayList<String>()
                for (index in supports.indices) {
                    if (data.supportType and supports[index] == supports[index]) {
                        trueList.add(AppContextProvider.getApplication().getString(resIds[index]))
                    } else {
                        falseList.add(AppContextProvider.getApplication().getString(resIds[index]))
                    }
                }
                // With one or two bits set, one of the lists has exactly one entry: supportType 4
                // gives "only" mobile, and 6 gives "not" web.
                if (trueList.size == 1) {
                    holder.supportText.text = AppContextProvider.getApplication().getString(R.string.m_appcenter_edit_only_support, trueList[0])
                }
                if (falseList.size == 1) {
                    holder.supportText.text = AppContextProvider.getApplication().getString(R.string.m_appcenter_edit_not_support, falseList[0])
                }
            }
            holder.showControl.visibility = View.VISIBLE
            if (data.hidden) {
                holder.showControlIcon.setImageResource(R.drawable.vector_app_hide)
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc3))
                holder.supportText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc3))
                holder.hideMask.visibility = View.VISIBLE
            } else {
                holder.showControlIcon.setImageResource(R.drawable.vector_app_show)
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc1))
                holder.supportText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc2))
                holder.hideMask.visibility = View.GONE
            }
            // Example: with [A, B, C hidden, D hidden], tapping D lands it at 2 as visible, giving
            // [A, B, D, C]; tapping A hides it and moves it to 3, giving [B, C, D, A].
            holder.showControl.setOnClickListener {
                val app = apps[holder.adapterPosition]
                var to = apps.size - 1;
                if (app.hidden) {
                    to = findFirstHiddenIndex()
                }
                // The target is chosen before the flag flips, so a hidden app's own slot counts
                // when findFirstHiddenIndex picks where it lands.
                app.hidden = !app.hidden
                val movedApp = apps.removeAt(holder.adapterPosition)
                apps.add(to, movedApp)
                notifyItemMoved(holder.adapterPosition, to)
                // The non-empty payload routes the rebind through bindViewHolderWithPayloads.
                notifyItemChanged(to, "")
            }
        } else {
            holder.supportText.visibility = View.GONE
            holder.showControl.visibility = View.INVISIBLE
        }
    }

    /**
     * A non-empty payload means only the hidden state changed. The row is restyled without
     * reloading the logo or name, and a toast names the new state.
     */
    fun bindViewHolderWithPayloads(holder: AppSortViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            bindViewHolder(holder, position)
        } else {
            val data = apps[position]
            if (data.hidden) {
                holder.showControlIcon.setImageResource(R.drawable.vector_app_hide)
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc3))
                holder.supportText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc3))
                holder.hideMask.visibility = View.VISIBLE
                ToastUtil.showToast(AppContextProvider.getApplication(), AppContextProvider.getApplication().getString(R.string.m_appcenter_custom_hide_hint))
            } else {
                holder.showControlIcon.setImageResource(R.drawable.vector_app_show)
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc1))
                holder.supportText.setTextColor(ContextCompat.getColor(holder.nameText.context, R.color.fc2))
                holder.hideMask.visibility = View.GONE
                ToastUtil.showToast(AppContextProvider.getApplication(), AppContextProvider.getApplication().getString(R.string.m_appcenter_custom_show_hint))
            }
        }
    }

    class AppSortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hideMask: ImageView = itemView.findViewById(R.id.iv_hide_mask)
        val logoImage: ImageView = itemView.findViewById(R.id.iv_app_logo)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_app_tv_content)
        val nameText: TextView = itemView.findViewById(R.id.tv_app_name)
        val supportText: TextView = itemView.findViewById(R.id.tv_app_support)
        val showControl: View = itemView.findViewById(R.id.fl_show_control)
        val showControlIcon: ImageView = itemView.findViewById(R.id.iv_show_control)
    }


    companion object {
        @JvmStatic
        fun setAppNameText(textView: TextView, appName: String?) {
            if (TextUtils.isEmpty(appName)) {
                textView.text = ""
                return
            }
            if (appName!!.length <= 6) {
                textView.text = appName
                return
            }
            var prefix = appName.substring(0, 6)
            if (AppIdUtil.shouldWrap(prefix)) {
                if (appName.length > 12) {
                    var suffix = appName.substring(6, 11)
                    if (AppIdUtil.shouldWrap(suffix)) {
                        textView.text = String.format("%1\$s\n%2\$s", prefix, "$suffix...")
                        return
                    }
                }
                textView.text = String.format("%1\$s\n%2\$s", prefix, appName.substring(6))
            } else {
                textView.text = appName
            }
        }
    }
}
