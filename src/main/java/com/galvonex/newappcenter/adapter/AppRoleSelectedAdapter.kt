/*
 * Lists the selected company roles by name in a RecyclerView, showing at most three rows while
 * folded, with a delete button on each row in edit mode. The held list, the fold flag, the edit
 * flag and the removal callback make up its state, and getItemCount caps the row count by the fold
 * flag. A delete click removes the role from the held list, notifies the RecyclerView and passes
 * the old index to the callback. The edit and fold setters do not notify, so callers refresh the
 * rows themselves.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.CompanyRoleTagInfo

class AppRoleSelectedAdapter(
    private var roleList: MutableList<CompanyRoleTagInfo> = mutableListOf(),
    private var expand: Boolean = false,
    // 是否为编辑模式
    private var editMode: Boolean = false,
    private var onRemoveListener: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun isEditMode() = editMode

    /**
     * Stores the caller's list by reference, so row deletions change that list directly.
     */
    fun setRoleList(datas: MutableList<CompanyRoleTagInfo>) {
        roleList = datas
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun setOnRemoveListener(listener: ((Int) -> Unit)?) {
        this.onRemoveListener = listener
    }

    fun getOnRemoveListener() = onRemoveListener

    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    /**
     * Folded, rows are capped at three: 2 roles give 2 rows, and 5 give 3.
     */
    override fun getItemCount(): Int = if (expand) {
        roleList.size
    } else {
        if (roleList.size > 3) 3 else roleList.size
    }

    fun getRoleList() = roleList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        return SelectedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.m_appcenter_app_scope_selected_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as SelectedViewHolder, position)
    }

    fun bindViewHolder(holder: SelectedViewHolder, position: Int) {
        val data = roleList[position]
        holder.nameText.text = data.rolename
        // The delete button follows the edit flag only as it stood when the row was bound.
        if (editMode) {
            holder.deleteButton.visibility = View.VISIBLE
        } else {
            holder.deleteButton.visibility = View.GONE

        }
        holder.deleteButton.setOnClickListener {
            val index = holder.adapterPosition
            if (isEditMode() && index != RecyclerView.NO_POSITION) {
                // Example: 5 roles folded show 3 rows; deleting row 0 leaves 4, still 3 rows, so
                // the fourth role is announced as inserted at row 2.
                val shown = itemCount
                roleList.removeAt(index)
                notifyItemRemoved(index)
                // A folded list keeps its row count: the next role moves up into the last row.
                if (itemCount == shown) notifyItemInserted(shown - 1)
                // Passes the index the role held before it was removed.
                onRemoveListener?.invoke(index)
            }
        }
    }

    class SelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val deleteButton: ImageView = itemView.findViewById(R.id.iv_delete)
    }
}
