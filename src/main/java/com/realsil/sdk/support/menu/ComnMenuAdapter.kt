/*
 * Shows a list of ComnMenu entries, one inflated row each with a title, a description and an
 * optional icon, and passes row taps to an optional listener. Rows come from the base adapter's
 * list, so getEntity both fills a row when it binds and finds the tapped item when it is clicked.
 */
package com.realsil.sdk.support.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sdk.support.R
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

class ComnMenuAdapter(context: Context,  list: ArrayList<ComnMenu>?) :
    BaseRecyclerViewAdapter<ComnMenu, ComnMenuAdapter.ContentViewHolder>(context, list) {
    /**
     * While null, row taps are ignored.
     */
    var onAdapterListener: OnAdapterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = layoutInflater.inflate(R.layout.rtk_support_itemview_menu, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val entity = getEntity(position)
        if (entity != null) {
            holder.tvName.text = entity.title
            holder.tvDesc.text = entity.description
            // An iconResId of -1 hides the icon with INVISIBLE, so the text keeps its place. An
            // icon that fails to load is handled the same way.
            if (entity.iconResId == -1) {
                holder.ivHeader.visibility = View.INVISIBLE
            } else {
                try {
                    holder.ivHeader.setImageResource(entity.iconResId)
                    holder.ivHeader.visibility = View.VISIBLE
                } catch (e: Exception) {
                    holder.ivHeader.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onViewRecycled(holder: ContentViewHolder) {
        super.onViewRecycled(holder)
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView
        val ivHeader: ImageView
        val tvDesc: TextView

        init {
            tvName = itemView.findViewById(R.id.tvName)
            ivHeader = itemView.findViewById(R.id.ivHeader)
            tvDesc = itemView.findViewById(R.id.tvDesc)
            itemView.setOnClickListener {
                // The position is read at click time, not bind time, so it reflects later
                // removals. A stale -1 position makes getEntity return null, and the tap is
                // dropped.
                val pos = adapterPosition
                val menu = getEntity(pos)
                if (onAdapterListener != null && menu != null) {
                    onAdapterListener!!.onItemClick(menu)
                }
            }
        }
    }

    interface OnAdapterListener {
        fun onItemClick(entity: ComnMenu?)
        fun onDataSetChanged()
    }
}
