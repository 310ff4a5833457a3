/*
 * Shows the selected people as rows of avatar and name in a RecyclerView, capped at ten rows
 * unless expanded, with a delete button on each row in edit mode. The adapter's state is the held
 * list, the fold flag, the edit flag and a removal callback, and getItemCount derives the row
 * count from the first two. Binding loads a thumbnail through ImageLoaderUtil, sets the name and
 * wires the delete button. A delete click removes the person from the held list, sends the
 * matching RecyclerView notices and then reports the removed index to the callback. The fold and
 * edit setters only store the flag, so rows already on screen change only after the caller
 * refreshes them.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kdweibo.android.image.ImageLoaderUtil
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R

class AppPersonSelectedAdapter(
    private var personDetails: MutableList<PersonDetail> = mutableListOf(),
    private var expand: Boolean = false,
    // 是否为编辑模式
    private var editMode: Boolean = false,
    private var onRemoveListener: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getPersonDetails() = personDetails

    fun isEditMode() = editMode

    /**
     * Keeps the given list itself, not a copy, so deletions made through the row buttons also
     * change the caller's list.
     */
    fun setPersonDetails(datas: MutableList<PersonDetail>) {
        personDetails = datas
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
     * Folded, the count is the list size capped at ten: 4 people give 4 rows, and 15 give 10.
     */
    override fun getItemCount(): Int = if (expand) {
        personDetails.size
    } else {
        if (personDetails.size > 10) 10 else personDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): AppPersonSelectedViewHolder {
        return AppPersonSelectedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.m_appcenter_app_person_selected_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as AppPersonSelectedViewHolder, position)
    }

    fun bindViewHolder(holder: AppPersonSelectedViewHolder, position: Int) {
        val data = personDetails[position]
        ImageLoaderUtil.loadImage(holder.headImage.context, ImageLoaderUtil.getThumbUrl(data.photoUrl, 180), holder.headImage)
        holder.nameText.text = data.name
        if (editMode) {
            holder.deleteButton.visibility = View.VISIBLE
        } else {
            holder.deleteButton.visibility = View.GONE

        }
        holder.deleteButton.setOnClickListener {
            // The position is read at click time rather than bind time, because earlier removals
            // shift rows; NO_POSITION means the row has no current adapter position.
            val index = holder.adapterPosition
            if (isEditMode() && index != RecyclerView.NO_POSITION) {
                // Example: 12 people folded show 10 rows; deleting row 2 leaves 11, still 10 rows,
                // so row 9 is announced as inserted as well.
                val shown = itemCount
                personDetails.removeAt(index)
                notifyItemRemoved(index)
                // A folded list keeps its row count: the next person moves up into the last place.
                if (itemCount == shown) notifyItemInserted(shown - 1)
                // The callback gets the position the person had before removal.
                onRemoveListener?.invoke(index)
            }
        }
    }

    class AppPersonSelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val headImage: ImageView = itemView.findViewById(R.id.iv_person_head)
        val nameText: TextView = itemView.findViewById(R.id.tv_person_name)
        val deleteButton: ImageView = itemView.findViewById(R.id.iv_person_delete)
    }
}
