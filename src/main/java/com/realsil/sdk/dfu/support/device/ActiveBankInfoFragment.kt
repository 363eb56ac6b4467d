/*
 * Shows a connected device's image versions, either as a `RecyclerView` list or as a fixed block
 * of settings rows. `getInstance` stores the `OtaDeviceInfo` in a field rather than in the
 * arguments. `onViewCreated` then builds the list and renders that info through
 * `updateDeviceInfo`. `updateDeviceInfo` uses `requireView` and the adapter with `!!`, so it may
 * only run after `onViewCreated` and while the view exists.
 */
package com.realsil.sdk.dfu.support.device

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.realsil.sdk.dfu.DfuConstants
import com.realsil.sdk.dfu.model.ImageVersionInfo
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.support.R
import com.realsil.sdk.dfu.utils.DfuUtils
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.LineItemDecoration
import com.realsil.sdk.support.view.SettingsItem
import kotlin.jvm.JvmStatic

class ActiveBankInfoFragment : BaseFragment() {
    private var imageVersionAdapter: ImageVersionAdapter? = null

    private var deviceInfo: OtaDeviceInfo? = null

    private fun initRecyclerView() {
        val context: Context? = context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.isSmoothScrollbarEnabled = true
        requireView().findViewById<RecyclerView>(R.id.mImageVersionRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.mImageVersionRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mImageVersionRecyclerView).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.mImageVersionRecyclerView).addItemDecoration(
            LineItemDecoration(
                getContext(), 1, 8
            )
        )
        // The adapter starts with no items. `updateDeviceInfo` fills it or leaves it empty.
        imageVersionAdapter = getContext()?.let { ImageVersionAdapter(it, null) }
        requireView().findViewById<RecyclerView>(R.id.mImageVersionRecyclerView).adapter = imageVersionAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.rtk_dfu_support_device_image_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Renders the info handed to `getInstance`. If that was null, the null branch in
        // `updateDeviceInfo` runs.
        updateDeviceInfo(deviceInfo)
    }

    fun updateDeviceInfo(deviceInfo: OtaDeviceInfo?) {
        // Null info clears the list and hides the old-style block, leaving the screen without
        // version data.
        if (null == deviceInfo) {
            imageVersionAdapter!!.entityList = null
            requireView().findViewById<LinearLayout>(R.id.llImageInfoOld).visibility = View.GONE
            return
        }
        val imageVersionInfos = deviceInfo.imageVersionInfos
        // Any nonzero `protocolType` chooses the list, whatever `specVersion` is. The adapter gets
        // the device config before its items.
        if (deviceInfo.protocolType != 0) {
            requireView().findViewById<LinearLayout>(R.id.llImageInfoOld).visibility = View.GONE
            imageVersionAdapter!!.updateConfig(deviceInfo)
            imageVersionAdapter!!.entityList =
                deviceInfo.existImageVersionInfos as ArrayList<ImageVersionInfo>
            return
        }
        // The test reads `imageVersionInfos`, but the list shown comes from
        // `existImageVersionInfos`. For example, `protocolType` 0, `specVersion` 2 and three infos
        // give the list. `specVersion` 0 gives the old-style rows even when infos exist.
        if (deviceInfo.specVersion != 0 && imageVersionInfos != null && imageVersionInfos.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.llImageInfoOld).visibility = View.GONE
            imageVersionAdapter!!.updateConfig(deviceInfo)
            imageVersionAdapter!!.entityList =
                deviceInfo.existImageVersionInfos as ArrayList<ImageVersionInfo>
        } else {
            // The list is cleared so that only the old-style block is visible.
            imageVersionAdapter!!.entityList = null
            requireView().findViewById<LinearLayout>(R.id.llImageInfoOld).visibility =
                View.VISIBLE
            // With `icType` 4 or more, all four app-data rows are filled and shown. With 3 or
            // less, all four are hidden.
            if (deviceInfo.icType > 3) {
                requireView().findViewById<SettingsItem>(R.id.itemAppData0Version).subTitle =
                    deviceInfo.appData0.toString()
                requireView().findViewById<SettingsItem>(R.id.itemAppData1Version).subTitle =
                    deviceInfo.appData1.toString()
                requireView().findViewById<SettingsItem>(R.id.itemAppData2Version).subTitle =
                    deviceInfo.appData2.toString()
                requireView().findViewById<SettingsItem>(R.id.itemAppData3Version).subTitle =
                    deviceInfo.appData3.toString()
                requireView().findViewById<SettingsItem>(R.id.itemAppData0Version).visibility =
                    View.VISIBLE
                requireView().findViewById<SettingsItem>(R.id.itemAppData1Version).visibility =
                    View.VISIBLE
                requireView().findViewById<SettingsItem>(R.id.itemAppData2Version).visibility =
                    View.VISIBLE
                requireView().findViewById<SettingsItem>(R.id.itemAppData3Version).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<SettingsItem>(R.id.itemAppData0Version).visibility =
                    View.GONE
                requireView().findViewById<SettingsItem>(R.id.itemAppData1Version).visibility =
                    View.GONE
                requireView().findViewById<SettingsItem>(R.id.itemAppData2Version).visibility =
                    View.GONE
                requireView().findViewById<SettingsItem>(R.id.itemAppData3Version).visibility =
                    View.GONE
            }
            // The patch, app and patch-extension rows share one formatter, taking `icType`,
            // `specVersion` and that row's raw version. The second argument differs per row: 512,
            // 768 and -1 respectively.
            requireView().findViewById<SettingsItem>(R.id.itemPatchVersion).subTitle =
                DfuUtils.formatImageVersionWithBinId(
                    deviceInfo.icType,
                    512,
                    deviceInfo.specVersion,
                    deviceInfo.patchVersion
                )
            requireView().findViewById<SettingsItem>(R.id.itemAppVersion).subTitle =
                DfuUtils.formatImageVersionWithBinId(
                    deviceInfo.icType,
                    768,
                    deviceInfo.specVersion,
                    deviceInfo.appVersion
                )
            requireView().findViewById<SettingsItem>(R.id.itemPatchExtendVersion).subTitle =
                DfuUtils.formatImageVersionWithBinId(
                    deviceInfo.icType,
                    -1,
                    deviceInfo.specVersion,
                    deviceInfo.patchExtensionVersion
                )
            // The patch and app free-bank rows appear only when `isBankEnabled()` is true. Each
            // raw free-bank value is converted to text by its own `DfuConstants` parser.
            if (deviceInfo.isBankEnabled()) {
                requireView().findViewById<SettingsItem>(R.id.itemPatchBank).visibility = View.VISIBLE
                requireView().findViewById<SettingsItem>(R.id.itemPatchBank).subTitle =
                    DfuConstants.parsePatchBankInfo(deviceInfo.patchFreeBank)

                requireView().findViewById<SettingsItem>(R.id.itemAppBank).visibility = View.VISIBLE
                requireView().findViewById<SettingsItem>(R.id.itemAppBank).subTitle =
                    DfuConstants.parseAppBankInfo(deviceInfo.appFreeBank)
            } else {
                requireView().findViewById<SettingsItem>(R.id.itemPatchBank).visibility = View.GONE
                requireView().findViewById<SettingsItem>(R.id.itemAppBank).visibility = View.GONE
            }
        }
    }

    companion object {
        const val TAG = "ActiveBankInfoFragment"

        @JvmStatic
        fun getInstance(bundle: Bundle?, otaDeviceInfo: OtaDeviceInfo): ActiveBankInfoFragment {
            val fragment = ActiveBankInfoFragment()
            bundle?.run {
                fragment.arguments = this
            }
            fragment.deviceInfo = otaDeviceInfo
            return fragment
        }
    }
}
