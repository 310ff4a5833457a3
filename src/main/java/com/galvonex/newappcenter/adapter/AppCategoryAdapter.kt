/*
 * Shows one row per app category, each holding its own four-column grid of apps backed by an
 * AppSortAdapter, so the outer list is a list of nested grids. createItemViewHolder builds each
 * row's grid, inner adapter and touch handling once. bindItem then only swaps in the category's
 * name and apps, so a recycled row reuses the same inner adapter. Taps in any grid go to the
 * single listener set through setOnAppClickListener. When the adapter is built editable, a long
 * press on an app that is not hidden vibrates and starts a drag, which AppItemTouchHelperCallback
 * turns into moves in the inner adapter.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.device.EMDeviceUtils
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity

class AppCategoryAdapter(private val editable: Boolean = false) : BaseRecyclerAdapter<AppSortedEntity>() {
    /**
     * Defaults to a no-op, so taps before setOnAppClickListener is called are ignored. It is read
     * at tap time, so a later setter call also applies to rows already created.
     */
    private var appClickListener: (AppEntity) -> Unit = {}

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, data: AppSortedEntity) {
        if (holder is AppCategoryViewHolder) {
            holder.categoryNameView.text = data.categoryName
            val recyclerView = holder.appsRecyclerView
            // The cast holds because createItemViewHolder sets an AppSortAdapter on every row's
            // grid before any bind.
            val appsAdapter = recyclerView.adapter as AppSortAdapter
            appsAdapter.setApps(data.apps)
            // Only the first category has no divider above it: position 0 hides it, and positions
            // 1 and up show it.
            holder.dividerView.visibility = if (position == 0) View.GONE else View.VISIBLE
        }
    }

    fun setOnAppClickListener(onAppClickListener: (AppEntity) -> Unit) {
        appClickListener = onAppClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val categoryLayoutView = LayoutInflater.from(parent.context).inflate(
                R.layout.m_appcenter_app_category_item, null, false)
        val holder = AppCategoryViewHolder(categoryLayoutView)
        val appsAdapter = AppSortAdapter(editMode = editable)
        val touchHelper = ItemTouchHelper(AppItemTouchHelperCallback(appsAdapter))
        holder.appsRecyclerView.layoutManager = GridLayoutManager(AppContextProvider.getAppContext(), 4)
        holder.appsRecyclerView.itemAnimator = DefaultItemAnimator()
        holder.appsRecyclerView.adapter = appsAdapter
        // Only editable rows get the touch helper attached. In a read-only row startDrag is never
        // reached, because onItemLongPress checks the same flag.
        if (editable) {
            touchHelper.attachToRecyclerView(holder.appsRecyclerView)
            holder.setTouchHelper(touchHelper)
        }
        holder.appsRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(holder.appsRecyclerView) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // layoutPosition indexes the inner adapter's current list, so the tapped app is
                // looked up at tap time rather than captured at bind.
                val appEntity = appsAdapter.getApps()[vh.layoutPosition]
                appClickListener.invoke(appEntity)
            }

            override fun onItemLongPress(vh: RecyclerView.ViewHolder) {
                if (editable) {
                    val appEntity = appsAdapter.getApps()[vh.layoutPosition]
                    // Hidden apps cannot be dragged, so a long press on one does nothing.
                    if (!appEntity.hidden) {
                        // 设置震动
                        EMDeviceUtils.callPhoneToVibrate(parent.context, longArrayOf(0, 20))
                        touchHelper.startDrag(vh)
                    }
                }
            }

        })
        return holder
    }


    class AppCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var touchHelper: ItemTouchHelper? = null

        fun setTouchHelper(touchHelper: ItemTouchHelper?) {
            this.touchHelper = touchHelper
        }

        val categoryNameView: TextView = itemView.findViewById(R.id.tv_category)
        val appsRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_category_list)
        val dividerView: View = itemView.findViewById(R.id.view_divide)
    }


}
