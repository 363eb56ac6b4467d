/*
 * Base RecyclerView adapter that keeps its rows in a nullable ArrayList, created on the first
 * append, and offers append, bulk append, replace, bounded lookup and remove. Each change sends a
 * RecyclerView notification so the list redraws. Subclasses supply the view holders and binding,
 * and can use the inflater built from the context at construction.
 */
package com.realsil.sdk.support.base

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<D, VH : RecyclerView.ViewHolder>(
    var context: Context, var itemEntities: ArrayList<D>?
) : RecyclerView.Adapter<VH>() {
    val layoutInflater: LayoutInflater

    fun appendEntity(entity: D?) {
        if (entity != null) {
            if (itemEntities == null) {
                itemEntities = ArrayList()
            }
            val items = itemEntities
            // Entities already present (by equals) are skipped, so re-appending one sends no
            // notification.
            if (!items!!.contains(entity)) {
                itemEntities!!.add(entity)
                notifyDataSetChanged()
            }
        }
    }

    fun appendEntityList(entityList: ArrayList<D>?) {
        if (entityList == null) {
            return
        }
        if (itemEntities == null) {
            itemEntities = ArrayList()
        }
        // Unlike appendEntity, there is no duplicate check here; every element is added as given.
        itemEntities!!.addAll(entityList)
        notifyDataSetChanged()
    }

    fun getEntityList(): ArrayList<D>? {
        return itemEntities
    }

    fun setEntityList(entityList: ArrayList<D>?) {
        itemEntities = entityList
        notifyDataSetChanged()
    }

    fun getEntity(position: Int): D? {
        // A negative or too-large position, such as RecyclerView.NO_POSITION (-1), returns null
        // instead of throwing.
        return if (itemEntities != null && position >= 0 && position < itemEntities!!.size) {
            itemEntities!![position]
        } else null
    }

    fun removeEntity(position: Int) {
        if (itemEntities == null || position < 0 || position >= itemEntities!!.size) {
            return
        }
        itemEntities!!.removeAt(position)
        // Only the removed row is signalled, so later rows shift up without a full rebind.
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return if (itemEntities == null) 0 else itemEntities!!.size
    }

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
    }
}
