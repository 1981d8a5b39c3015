/*
 * Binds a list of Wi-Fi entries to rows that show the name, a signal icon, a lock icon and status
 * text. Each holder receives the adapter's listener in onCreateViewHolder and, on click, reports
 * the row position together with the row's size and window coordinates. wifiList is a plain
 * property, so after replacing it the caller has to notify the adapter for rows to refresh; while
 * it is null the list shows no rows.
 */
package com.altevia.karaoke.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altevia.karaoke.R
import com.altevia.karaoke.bean.SettingWifi

class WifiAdapter(val listener: OnItemClickListener?) :
    RecyclerView.Adapter<WifiAdapter.WifiHolder>() {
    val TAG = "WifiAdapter"

    var wifiList: List<SettingWifi.HandlerWifiInfo>? = null

    open class WifiHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { v ->
                var pos = adapterPosition
                Log.i("WifiHolder", "adapterPosition $pos")
                // adapterPosition is NO_POSITION when the holder no longer maps to an adapter
                // item, such as after a removal, so such clicks are dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                var location = IntArray(2)
                // location[0] and location[1] become the row's x and y in window coordinates and
                // are passed on as location1 and location2.
                v.getLocationInWindow(location)
                if (mOnItemView != null) {
                    mOnItemView!!.onItemClick(pos, v.width, v.height, location[0], location[1])
                }
            }
        }

        // 加载ui控件
        var tvWifiName: TextView = itemView.findViewById(R.id.tv_wifi_name)
        var vLockIc: View = itemView.findViewById(R.id.v_wifi_lock)
        var vWifiVol: View = itemView.findViewById(R.id.v_wifi_vol)
        var tvWifiTip: TextView = itemView.findViewById(R.id.tv_wifi_tip)
        var tvWifiCon: TextView = itemView.findViewById(R.id.tv_wifi_connected)


        /**
         * Set by onCreateViewHolder; while it is null, clicks do nothing.
         */
        var mOnItemView: OnItemClickListener? = null

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wifi, parent, false)

        var wifiHolder = WifiHolder(view)
        wifiHolder.mOnItemView = listener
        return wifiHolder
    }

    override fun getItemCount(): Int {
        return if (wifiList != null) wifiList!!.size else 0
    }

    override fun onBindViewHolder(holder: WifiHolder, position: Int) {
        wifiList?.let {
            var wifiInfo = it[position]
            wifiInfo?.let {
                holder.tvWifiName.text = wifiInfo.ssid
                // A CONNECT entry shows only the tip text; the signal, lock and connected views
                // are all hidden.
                if (wifiInfo.state == SettingWifi.WifiState.CONNECT) {
                    holder.itemView.isClickable = true
                    holder.tvWifiTip.visibility = View.VISIBLE
                    holder.vWifiVol.visibility = View.GONE
                    holder.vLockIc.visibility = View.GONE
                    holder.tvWifiCon.visibility = View.GONE
                } else {
                    holder.itemView.isClickable = true
                    holder.tvWifiTip.visibility = View.GONE
                    holder.vWifiVol.visibility = View.VISIBLE
                    var src: Int = 0
                    // Signal maps to three icons: GOOD and EXCELLENT use level1, MODERATE uses
                    // level2, and WEAK, VERY_WEAK and any other value use level3, the last case
                    // also logging.
                    when (wifiInfo.wifiVol) {
                        SettingWifi.WifiVol.GOOD, SettingWifi.WifiVol.EXCELLENT -> {
                            src = R.drawable.wifi_level1_w
                        }

                        SettingWifi.WifiVol.MODERATE -> {
                            src = R.drawable.wifi_level2_w
                        }

                        SettingWifi.WifiVol.WEAK, SettingWifi.WifiVol.VERY_WEAK -> {
                            src = R.drawable.wifi_level3_w
                        }

                        else -> {
                            src = R.drawable.wifi_level3_w
                            Log.i(TAG, "没找到对应强度")
                        }
                    }
                    holder.vWifiVol.setBackgroundResource(src)

                    // Any nonzero lock value shows the lock icon.
                    holder.vLockIc.visibility = if (wifiInfo.lock == 0) View.GONE else View.VISIBLE

                    // Inside this branch the connected label appears only for CONNECTED, which is
                    // a different state from the CONNECT checked above.
                    holder.tvWifiCon.visibility = if (wifiInfo.state == SettingWifi.WifiState.CONNECTED) View.VISIBLE else View.GONE
                }
            }
        } ?: Log.i(TAG, "获取到空数据了")
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, viewW: Int, viewH: Int, location1: Int, location2: Int)
    }
}
