/*
 * Shows an OTA device's details in a bottom-sheet dialog, with one tab per info page. The
 * getInstance factories and reload only store a title, a subtitle and an OtaDeviceInfo in fields.
 * onCreateView builds the toolbar and its disconnect menu. onViewCreated then prepares the pager
 * and calls populateTabs, which reads those fields to fill the toolbar and pages, so the fields
 * must be set before the view is created. Disconnect notifies the optional listener and then
 * closes the dialog.
 */
package com.realsil.sdk.dfu.support.device

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.support.R

class DeviceInfoDialogFragment : ViewPagerBottomSheetDialogFragment() {

    /**
     * Filled from the device name and address, or from the USB product and device name. They are
     * shown only when populateTabs runs.
     */
    private var title: String? = null
    private var subTitle: String? = null
    /**
     * Assigned in onCreateView. populateTabs dereferences it, so it must not run earlier; the
     * onViewCreated ordering guarantees this.
     */
    private lateinit var toolbar: Toolbar
    private var otaDeviceInfo: OtaDeviceInfo? = null
    private var fragmentListener: OnFragmentListener? = null
    private var pagerAdapter: MyPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.rtk_dfu_support_dialog_device_info, container, false)
        toolbar = rootView.findViewById(R.id.toolbar_actionbar)
        toolbar.setTitle(R.string.rtk_dfu_title_device_info)
        toolbar.inflateMenu(R.menu.menu_device_info)
        // Returns false for every item, including disconnect. The dialog is dismissed whether or
        // not a listener was registered.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_disconnect -> {
                    if (fragmentListener != null) {
                        fragmentListener!!.onClickDisconnect()
                    }
                    dismiss()
                }
            }
            false
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapts the pager to the bottom sheet's scrolling before populateTabs attaches an adapter
        // to it.
        BottomSheetUtils.setupViewPager(requireView().findViewById(R.id.mViewPager))

        populateTabs(otaDeviceInfo)
    }


    fun setOnFragmentListener(fragmentListener: OnFragmentListener) {
        this.fragmentListener = fragmentListener
    }

    /**
     * Builds parallel lists of pages and tab titles. For example, if banks are enabled and
     * activeBank is 1, it yields three pages titled general info, active bank "(1)" and inactive
     * bank "(0)". If banks are disabled, it yields two pages: general info and active bank, with
     * no bank number.
     */
    private fun populateTabs(otaDeviceInfo: OtaDeviceInfo?) {
        toolbar.title = title
        toolbar.subtitle = subTitle
        val fragments = ArrayList<Fragment>()
        val fragTitle= ArrayList<String>()
        if (otaDeviceInfo != null) {
            fragments.add(GeneralInfoFragment.getInstance(null, otaDeviceInfo))
            fragTitle.add(getString(R.string.rtk_dfu_support_title_device_genral_info))
            if (otaDeviceInfo.isBankEnabled) {
                fragments.add(ActiveBankInfoFragment.getInstance(null, otaDeviceInfo))
                fragments.add(InactiveBankInfoFragment.getInstance(null, otaDeviceInfo))
                // Only the values 0 and 1 add bank titles. Any other value leaves one title for
                // three pages.
                if (otaDeviceInfo.activeBank == 1) {
                    fragTitle.add(getString(R.string.rtk_dfu_support_title_active_bank) + "(1)")
                    fragTitle.add(getString(R.string.rtk_dfu_support_title_inactive_bank) + "(0)")
                } else if (otaDeviceInfo.activeBank == 0) {
                    fragTitle.add(getString(R.string.rtk_dfu_support_title_active_bank) + "(0)")
                    fragTitle.add(getString(R.string.rtk_dfu_support_title_inactive_bank) + "(1)")
                }
            } else {
                fragments.add(ActiveBankInfoFragment.getInstance(null, otaDeviceInfo))
                fragTitle.add(getString(R.string.rtk_dfu_support_title_active_bank))
            }
            // The child fragment manager ties the page fragments to this dialog rather than to the
            // host activity.
            pagerAdapter = MyPagerAdapter(childFragmentManager, fragTitle, fragments)
            val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
            mViewPager.adapter = pagerAdapter
            val mTabLayout: TabLayout = requireView().findViewById<TabLayout>(R.id.mTabLayout)
            // Passing true makes the tabs rebuild whenever the adapter reports a change, such as
            // the one from setData.
            mTabLayout.setupWithViewPager(
                requireView().findViewById<ViewPager>(R.id.mViewPager),
                true
            )
        } else {
            // With no device info, both the tabs and the pager are hidden, leaving only the
            // toolbar with the title and subtitle.
            val mTabLayout: TabLayout = requireView().findViewById<TabLayout>(R.id.mTabLayout)
            mTabLayout.visibility = View.GONE
            val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
            mViewPager.visibility = View.GONE
        }
    }

    interface OnFragmentListener {
        fun onClickDisconnect()
    }

    /**
     * Holds the page fragments and their titles in two lists that are matched by index.
     */
    inner class MyPagerAdapter(
        fm: FragmentManager,
        private var titles: List<String>?,
        private var fragments: List<Fragment>?
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            // A null list counts as zero pages.
            return if (fragments == null) 0 else fragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            // The position must be below getCount, which the pager ensures.
            return fragments?.get(position)!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (titles == null) {
                // The index wraps around the title count. With one title and three pages, all
                // three tabs show that title.
                null
            } else titles!![position % titles!!.size]
        }

        /**
         * Replaces both lists together, then tells the pager and the tabs to refresh.
         */
        fun setData(titles: List<String>?, fragments: List<Fragment>?) {
            this.titles = titles
            this.fragments = fragments
            notifyDataSetChanged()
        }
    }

    /**
     * Only stores the values. They reach the screen the next time populateTabs runs from
     * onViewCreated.
     */
    fun reload(device: UsbDevice, otaDeviceInfo: OtaDeviceInfo) {
        title = device.productName
        subTitle = device.deviceName
        this.otaDeviceInfo = otaDeviceInfo
    }

    fun reload(device: BluetoothDevice, otaDeviceInfo: OtaDeviceInfo) {
        title = device.name
        subTitle = device.address
        this.otaDeviceInfo = otaDeviceInfo
    }

    companion object {
        const val TAG = "DeviceInfoDialogFragment"
        /**
         * Arguments are attached only when non-null. The display fields are written directly on
         * the new instance.
         */
        @JvmStatic
        fun getInstance(
            args: Bundle?,
            device: BluetoothDevice,
            otaDeviceInfo: OtaDeviceInfo
        ): DeviceInfoDialogFragment {
            val fragment = DeviceInfoDialogFragment()
            if (args != null) {
                fragment.arguments = args
            }
            fragment.title = device.name
            fragment.subTitle = device.address
            fragment.otaDeviceInfo = otaDeviceInfo
            return fragment
        }

        @JvmStatic
        fun getInstance(
            args: Bundle?,
            device: UsbDevice,
            otaDeviceInfo: OtaDeviceInfo
        ): DeviceInfoDialogFragment {
            val fragment = DeviceInfoDialogFragment()
            if (args != null) {
                fragment.arguments = args
            }
            fragment.title = device.productName
            fragment.subTitle = device.deviceName
            fragment.otaDeviceInfo = otaDeviceInfo
            return fragment
        }

        /**
         * Takes an explicit title and subtitle for callers that have no Bluetooth or USB device
         * object.
         */
        @JvmStatic
        fun getInstance(
            args: Bundle?,
            title: String,
            subTitle: String,
            otaDeviceInfo: OtaDeviceInfo
        ): DeviceInfoDialogFragment {
            val fragment = DeviceInfoDialogFragment()
            if (args != null) {
                fragment.arguments = args
            }
            fragment.title = title
            fragment.subTitle = subTitle
            fragment.otaDeviceInfo = otaDeviceInfo
            return fragment
        }
    }
}
