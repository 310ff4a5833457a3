package com.galvonex.appcenter.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the old-style app list; tagLayout holds the app's tag chips (AppCenterHelper.bindTags).
 */
class AppCenterNormalViewHolder(itemView: View, val tagLayout: LinearLayout) : RecyclerView.ViewHolder(itemView)
