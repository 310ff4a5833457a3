/*
 * Lists selected organization scopes, with a delete icon shown in edit mode, and folds the list to
 * at most three rows unless expanded. getItemCount applies the fold, so row positions always index
 * the head of orgDetails. A delete removes the entry from the list itself and adjusts the
 * notifications so a folded list stays full. It then tells onItemRemovedListener which index was
 * removed.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.OrgDetail

/**
 * @Description:            已选范围adapter
 */
class AppOrgSelectedAdapter(orgDetails: MutableList<OrgDetail> =ArrayList(),
                            private var expanded: Boolean = false,
                            editMode: Boolean = false,
                            onItemRemovedListener: ((position: Int) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData stores the caller's list itself, so deletions made here also remove entries from the
     * list the caller holds.
     */
    var orgDetails: MutableList<OrgDetail> = orgDetails
        private set

    var isEditMode: Boolean = editMode

    var onItemRemovedListener: ((position: Int) -> Unit)? = onItemRemovedListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindHolder = (holder as SelectedViewHolder)
        val detail = orgDetails[position]
        bindHolder.nameView.text = detail.name
        bindHolder.deleteView.visibility = if (isEditMode) View.VISIBLE else View.GONE
        bindHolder.deleteView.setOnClickListener {
            // The position is read at click time, because earlier deletions shift rows after this
            // one was bound.
            val idx = holder.getAdapterPosition()
            // isEditMode is checked again because it can change after the row was bound, without a
            // rebind.
            if (isEditMode && idx != RecyclerView.NO_POSITION) {
                // Example: five entries folded show three rows. Deleting row 1 leaves four
                // entries, still shown as three rows, so row 1 is removed and row 2 is inserted
                // for the entry that moved up from index 3. When expanded, or with three or fewer
                // entries, the count drops and no insert is sent.
                val shown = itemCount
                orgDetails.removeAt(idx)
                notifyItemRemoved(idx)
                // A folded list keeps its row count: the next entry moves up into the last row.
                if (itemCount == shown) notifyItemInserted(shown - 1)
                // The listener runs after the list and the notifications are updated, and it
                // receives the index the entry had before removal.
                onItemRemovedListener?.invoke(idx)
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSelectedViewHolder(group, viewType)
    }

    fun createSelectedViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.m_appcenter_app_scope_selected_item, parent, false)
        return SelectedViewHolder(v)
    }

    fun setData(datas: MutableList<OrgDetail>) {
        orgDetails = datas
        notifyDataSetChanged()
    }

    fun setExpand(expand: Boolean) {
        // Only stores the flag. getItemCount reads it the next time the list is counted.
        expanded = expand
    }

    override fun getItemCount(): Int {
        // Example: seven entries give 3 rows when folded and 7 when expanded, while two entries
        // give 2 either way.
        return if (expanded || orgDetails.size <= 3) orgDetails.size else 3
    }

    class SelectedViewHolder(convertView:View): RecyclerView.ViewHolder(convertView){
        val nameView:TextView = convertView.findViewById(R.id.tv_name)
        val deleteView:ImageView = convertView.findViewById(R.id.iv_delete)
    }
}
