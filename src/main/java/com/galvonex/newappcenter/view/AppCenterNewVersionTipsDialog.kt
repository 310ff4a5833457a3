/*
 * Shows a tips dialog with a header and three icon-and-text rows, and picks one of two fixed
 * resource sets from a boolean mode flag. newInstance puts the flag into the fragment's arguments.
 * onCreateView reads the flag back, inflates the layout and fills every row from the chosen set.
 * It then wires the start button to dismiss the dialog and sets how the dialog can be cancelled
 * and what window background it uses.
 */
package com.galvonex.newappcenter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galvonex.appcenter.R

/**
 *@Description: 轻应用中心-新版气泡弹框
 */
class AppCenterNewVersionTipsDialog : DialogFragment() {

    companion object {
        /**
         * The simple class name serves as the tag, and getDialogTag exposes it so callers can show
         * and later find this fragment under one fixed tag.
         */
        private val TAG = AppCenterNewVersionTipsDialog::class.java.simpleName

        fun getDialogTag(): String = TAG
        private const val EXTRA_MANAGER_MODE = "extra_manager_mode"

        /**
         * 气泡弹框新实例对象
         *@param managerMode true 管理员模式 false 普通用户模式
         */
        fun newInstance(managerMode: Boolean = false): AppCenterNewVersionTipsDialog {
            val dialog =
                AppCenterNewVersionTipsDialog()
            // The flag travels in the arguments Bundle rather than a constructor parameter, so it
            // is still there when the framework recreates the fragment through its no-argument
            // constructor.
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_MANAGER_MODE, managerMode)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Stays false unless the arguments carry the flag; it is only read inside onCreateView.
     */
    private var managerMode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment puts the returned view into its dialog
        // itself.
        val root = inflater.inflate(
            R.layout.m_appcenter_fag_new_version_tips_dialog,
            container,
            false
        )
        val arguments = arguments
        if (null != arguments) {
            managerMode = arguments.getBoolean(EXTRA_MANAGER_MODE, false)
        }

        val ivHead: ImageView = root.findViewById(R.id.iv_dialog_head)
        val tvHead: TextView = root.findViewById(R.id.tv_dialog_head)
        val tvManagerHead: TextView = root.findViewById(R.id.tv_dialog_manager_head)

        val ivOne: ImageView = root.findViewById(R.id.iv_dialog_one)
        val tvOne: TextView = root.findViewById(R.id.tv_dialog_one)

        val ivTwo: ImageView = root.findViewById(R.id.iv_dialog_two)
        val tvTwo: TextView = root.findViewById(R.id.tv_dialog_two)

        val ivThree: ImageView = root.findViewById(R.id.iv_dialog_three)
        val tvThree: TextView = root.findViewById(R.id.tv_dialog_three)
        val tvStart: TextView = root.findViewById(R.id.tv_dialog_start)


        // Both branches set the header image, both header texts' visibility and all three rows, so
        // nothing from the layout's defaults leaks through from the other mode.
        if (managerMode) {
            ivHead.setImageResource(R.drawable.m_appcenter_new_version_manager_title)
            tvHead.visibility = View.GONE
            tvManagerHead.visibility = View.VISIBLE

            ivOne.setImageResource(R.drawable.m_appcenter_new_version_duty)
            tvOne.setText(R.string.m_appcenter_new_version_dialog_duty)

            ivTwo.setImageResource(R.drawable.m_appcenter_new_version_sort)
            tvTwo.setText(R.string.m_appcenter_new_version_dialog_sort)

            ivThree.setImageResource(R.drawable.m_appcenter_new_version_market)
            tvThree.setText(R.string.m_appcenter_new_version_dialog_market)
        } else {
            ivHead.setImageResource(R.drawable.m_appcenter_new_version_title)
            tvHead.visibility = View.VISIBLE
            tvManagerHead.visibility = View.GONE

            ivOne.setImageResource(R.drawable.m_appcenter_new_version_setting)
            tvOne.setText(R.string.m_appcenter_new_version_dialog_setting)

            ivTwo.setImageResource(R.drawable.m_appcenter_new_version_search)
            tvTwo.setText(R.string.m_appcenter_new_version_dialog_search)

            ivThree.setImageResource(R.drawable.m_appcenter_new_version_data)
            tvThree.setText(R.string.m_appcenter_new_version_dialog_data)
        }

        tvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Goes through the fragment's dialog, which is null if the fragment is not shown
                // as a dialog; the click then does nothing.
                dialog?.dismiss()
            }
        })

        val dialog = dialog
        // Back press may close the dialog, but a touch outside it does not; closing it that way is
        // left to the start button.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        return root
    }
}
