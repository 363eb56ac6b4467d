/*
 * Binds a list of ExtendedBluetoothDevice entries into scanner rows, showing each device's name,
 * type, address and a signal-strength icon. RecyclerView calls onCreateViewHolder to inflate a row
 * and cache its views in BluetoothDeviceViewHolder, then calls onBindViewHolder to fill those
 * views from the entity at a position. Row taps go through the view holder to whichever
 * OnAdapterListener was set last, which may be null.
 */
package com.realsil.sdk.support.scanner

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice
import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper
import com.realsil.sdk.support.R
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter

import java.util.ArrayList

class BluetoothDeviceAdapter(context: Context, entityList: ArrayList<ExtendedBluetoothDevice>) :
    BaseRecyclerViewAdapter<ExtendedBluetoothDevice, BluetoothDeviceAdapter.BluetoothDeviceViewHolder>(
        context, entityList
    ) {
    /**
     * Nullable, so taps are dropped while no listener is set, and passing null to the setter
     * detaches the current one.
     */
    private var adapterListener: OnAdapterListener? = null
    fun setOnAdapterListener(adapterListener: OnAdapterListener?) {
        this.adapterListener = adapterListener
    }

    override fun onBindViewHolder(holder: BluetoothDeviceViewHolder, position: Int) {
        // The !! throws if the base adapter returns no entity for this position.
        val entity: ExtendedBluetoothDevice = getEntity(position)!!
        val device: BluetoothDevice = entity.device
        //name
        val name: String? = device.name
        // A null or empty name falls back to the unknown_device string, so a recycled row never
        // keeps a previous device's name.
        if (!TextUtils.isEmpty(name)) {
            holder.tvName.text = name
        } else {
            holder.tvName.setText(R.string.unknown_device)
        }

        //type
        val type: String? = BluetoothHelper.parseDeviceType(device.getType())
        holder.tvType.text = type

        //mac address
        val address: String? = device.address
        holder.tvAddress.text = address

        //rssi
        if (entity.isBonded) {
            holder.tvName.setTextColor(Color.parseColor("#2196F3"))
            holder.ivRssi.visibility = View.INVISIBLE
        } else {
            holder.tvName.setTextColor(Color.parseColor("#000000"))
            val rssi: Int = entity.rssi
            // -1000 marks an unknown rssi
            if (rssi != -1000) {
                // Maps rssi linearly onto image levels: -127 gives 0 and 20 gives 100. For -60 the
                // level is 67 × 100 / 147 ≈ 45.6, which is truncated to 45.
                holder.ivRssi.setImageLevel(((rssi + 127f) * 100f / 147f).toInt())
                holder.ivRssi.visibility = View.VISIBLE
            } else {
                holder.ivRssi.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothDeviceViewHolder {
        val itemView: View = layoutInflater.inflate(
            R.layout.rtksdk_scanner_device, parent,
            false
        )
        return BluetoothDeviceViewHolder(itemView)
    }

    inner class BluetoothDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.textview_name)
        val tvType: TextView = itemView.findViewById(R.id.textview_type)
        val ivRssi: ImageView = itemView.findViewById(R.id.rssi)
        val tvAddress: TextView = itemView.findViewById(R.id.textview_address)

        init {
            itemView.setOnClickListener(View.OnClickListener {
                // The range check is needed because the adapter position can be negative or past
                // the end while the list is changing, for example just after an item is removed.
                val adapterPosition: Int = getAdapterPosition()
                val itemEntities: List<ExtendedBluetoothDevice> = itemEntities ?: return@OnClickListener
                if (adapterPosition >= 0 && adapterPosition < itemEntities.size
                    && adapterListener != null
                ) {
                    adapterListener!!.onItemClick(itemView, adapterPosition)
                }
            })
        }
    }

    /**
     * onItemClick receives the tapped row view and its adapter position within the adapter's
     * entity list.
     */
    interface OnAdapterListener {
        fun onItemClick(view: View?, position: Int)
        fun onDataSetChanged()
    }
}
