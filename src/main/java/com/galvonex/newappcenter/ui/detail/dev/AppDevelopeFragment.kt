/*
 * Shows an app's development settings on a detail screen: mini-app support, supported devices,
 * to-do type and theme color. bindViews caches the view references, and it must run before
 * bindEntity, because bindEntity writes to lateinit fields that throw until they are set. loadData
 * observes the entity LiveData from appDetailModel and passes each emitted value to bindEntity,
 * using appEntity when the emitted value is null. newInstance builds the fragment with its
 * arguments in a Bundle.
 */
package com.galvonex.newappcenter.ui.detail.dev

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.room.appcenter.AppEntity

class AppDevelopeFragment : BaseAppDetailFragment() {

    private lateinit var tvSupportMiniApp: TextView
    private lateinit var tvSupportDevice: TextView
    private lateinit var tvTodoType: TextView
    private lateinit var ivTodoType: ImageView
    private lateinit var tvThemeColor: TextView
    private lateinit var ivThemeColor: View

    override fun getLayoutId(): Int {
        return R.layout.m_appcenter_frg_app_develop
    }

    override fun bindViews(root: View) {
        tvSupportMiniApp = root.findViewById(R.id.tv_support_miniapp)
        tvSupportDevice = root.findViewById(R.id.tv_support_device)
        tvTodoType = root.findViewById(R.id.tv_todo_type)
        ivTodoType = root.findViewById(R.id.iv_todo_type)
        tvThemeColor = root.findViewById(R.id.tv_theme_color)
        ivThemeColor = root.findViewById(R.id.iv_theme_color)
    }

    override fun loadData() {
        // Tying the observer to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed, so bindEntity never writes to detached views.
        appDetailModel.getAppEntityLiveData().observe(viewLifecycleOwner, Observer {
            bindEntity(it ?: appEntity)
        })
    }

    override fun initContent() {
    }

    fun bindEntity(app: AppEntity?) {
        // A null entity leaves every view as it was.
        app?.let {
            tvSupportMiniApp.text = getString(if (it.miniApp) R.string.m_appcenter_dev_support else R.string.m_appcenter_dev_un_supported)

            // Support type bit flags: mobile, web, desktop
            val supportFlags = intArrayOf(4, 2, 1)
            // Must stay index-aligned with supportFlags, or a flag gets the wrong label.
            val supportLabelIds = intArrayOf(
                R.string.m_appcenter_edit_support_mobile,
                R.string.m_appcenter_edit_support_support_web,
                R.string.m_appcenter_edit_support_desktop
            )
            val supportLabels = ArrayList<String>()
            for (i in supportFlags.indices) {
                // Each flag is a single bit, so this tests whether that bit is set: supportType 6
                // (4 or 2) matches mobile and web but not desktop, giving two labels.
                if (it.supportType and supportFlags[i] == supportFlags[i]) {
                    supportLabels.add(getString(supportLabelIds[i]))
                }
            }

            // If no bit matches, the text becomes an empty string.
            tvSupportDevice.text = supportLabels.joinToString("、")
            // Any value other than 1, including unknown ones, falls through to the notification
            // type.
            if (it.todoType == 1) {
                tvTodoType.text = getString(R.string.m_appcenter_dev_type_process)
                ivTodoType.setImageResource(R.drawable.m_appcenter_type_process)
            } else {
                tvTodoType.text = getString(R.string.m_appcenter_dev_type_notification)
                ivTodoType.setImageResource(R.drawable.m_appcenter_type_notification)
            }

            val procColor = it.procColor
            if (!procColor.isNullOrEmpty()) {
                var themeColor: String = procColor
                // A missing prefix is added so both the text and the parser see, for example,
                // "#FF0000" for "FF0000"; the text shows this value even if parsing later fails.
                if (!themeColor.startsWith("#")) {
                    themeColor = "#$themeColor"
                }
                tvThemeColor.text = themeColor
                ivThemeColor.setBackgroundColor(
                    parseColorOrDefault(
                        themeColor,
                        ContextCompat.getColor(requireContext(), R.color.theme_fc18)
                    )
                )
                ivThemeColor.visibility = View.VISIBLE
            } else {
                tvThemeColor.setText(R.string.m_appcenter_dev_unsetting)
                ivThemeColor.visibility = View.GONE
            }
        }
    }

    fun parseColorOrDefault(colorStr: String?, defaultColor: Int): Int {
        var color = defaultColor
        // Null, empty or unparsable input returns defaultColor; Color.parseColor throws
        // IllegalArgumentException on a bad string, which is caught below.
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return color
    }

    companion object {
        fun newInstance(entity: AppEntity?, appId: String, appName: String): BaseAppDetailFragment {
            val fragment = AppDevelopeFragment()
            // Arguments go into a Bundle so they survive the system recreating the fragment.
            val bundle = Bundle()
            bundle.putSerializable("portal", entity)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
