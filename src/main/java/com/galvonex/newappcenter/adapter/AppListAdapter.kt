/*
 * Binds a list of apps to rows showing logo, name and a detail line, and reports taps to one
 * OnItemClickListener. The constructor's profileMode picks between two row styles. With it, the
 * detail line shows the app profile and an open button reports onMoreClick. Without it, the detail
 * line shows the app's auth text and a more icon appears with no listener of its own. Each name
 * passes through highlightKeyword using the keyword last given to setKeyWord, so that keyword must
 * be set before rows are bound for the highlight to appear.
 */
package com.galvonex.newappcenter.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.image.ImageLoaderUtil
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.room.appcenter.AppEntity
import java.util.regex.Pattern

class AppListAdapter constructor(private val profileMode: Boolean = false) : BaseRecyclerAdapter<AppEntity>() {


    /**
     * Nullable, so taps made before setItemClickListener is called are dropped.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var keyWord: String = ""

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, appEntity: AppEntity) {
        if (holder is AppItemViewHolder) {
            ImageLoaderUtil.loadImage(AppContextProvider.getAppContext(), appEntity.appLogo, holder.logoView,
                    R.drawable.app_img_app_normal)
            holder.nameView.text = highlightKeyword(appEntity.appName, keyWord,
                    holder.nameView.resources.getColor(R.color.theme_fc18))
            // A new listener is set on each bind, so the click carries the entity bound to this
            // row now rather than the one from the row's earlier use.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(appEntity)
            }
            if (profileMode) {
                // isEmpty treats both null and an empty profile as absent and hides the detail
                // line instead of showing a blank one.
                if (TextUtils.isEmpty(appEntity.FProfile)) {
                    holder.detailView.visibility = View.GONE
                } else {
                    holder.detailView.visibility = View.VISIBLE
                    holder.detailView.text = appEntity.FProfile
                }
                holder.openView.visibility = View.VISIBLE
                holder.ivMore.visibility = View.GONE
                holder.openView.setOnClickListener {
                    itemClickListener?.onMoreClick(appEntity)
                }
            } else {
                holder.openView.visibility = View.GONE
                holder.ivMore.visibility = View.VISIBLE
                if (TextUtils.isEmpty(appEntity.appAuth)) {
                    holder.detailView.visibility = View.GONE
                } else {
                    holder.detailView.visibility = View.VISIBLE
                    holder.detailView.text = appEntity.appAuth
                }
            }
        }
    }

    fun setItemClickListener(mItemClickListener: OnItemClickListener) {
        itemClickListener = mItemClickListener
    }

    /**
     * Returns a copy of original with every case-insensitive occurrence of keyword coloured, or
     * null when either argument is null. Pattern.quote makes the keyword literal, so "a.b" matches
     * only "a.b" and not "axb". For example, original "Apple app" with keyword "app" gets spans
     * over 0..3 and 6..9.
     */
    fun highlightKeyword(original: String?, keyword: String?, color: Int): SpannableString? {
        if (original == null || keyword == null) {
            return null
        }
        val spannableString = SpannableString(original)
        try {
            val pattern = Pattern.compile(Pattern.quote(keyword),
                    Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(spannableString)
            // find() resumes after each match, so matches never overlap: keyword "aa" in "aaaa"
            // colours 0..2 and 2..4.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            // Error occurred while highlighting keyword
        }
        // Any exception from compiling or spanning is swallowed, so the caller still gets the text
        // with whatever spans were set before it.
        return spannableString
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(AppContextProvider.getAppContext()).inflate(R.layout.m_appcenter_item_app_list, null)
        return AppItemViewHolder(itemView)
    }


    class AppItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.app_center_list_item_logo)
        val nameView: TextView = itemView.findViewById(R.id.app_center_list_item_tv_name)
        val detailView: TextView = itemView.findViewById(R.id.app_center_list_item_tv_detail)
        val openView: TextView = itemView.findViewById(R.id.app_center_list_item_tv_open)
        val ivMore: ImageView = itemView.findViewById(R.id.app_center_list_item_iv_more)
    }

    /**
     * Only stores the keyword. Rows already bound keep their old highlighting until they are bound
     * again.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    interface OnItemClickListener {

        fun onMoreClick(appEntity: AppEntity)

        fun onItemClick(appEntity: AppEntity)
    }
}
