/*
 * Opens the app center as a standalone screen. start launches this activity, and onCreate inflates
 * a container layout and puts a new AppCenterFragment in it, with the isWorkTabMode argument set
 * to true.
 */
package com.galvonex.newappcenter.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kdweibo.android.ui.SwipeBackActivity
import com.galvonex.appcenter.R

class AppCenterActivity : SwipeBackActivity() {
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppCenterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_appcenter)
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment reads only the isHomeMain argument, so here it stays false and the fragment
        // uses its own title bar.
        transaction.replace(R.id.fragment_container, AppCenterFragment().apply {
            this.arguments = Bundle().also {
                it.putBoolean("isWorkTabMode", true)
            }
        })
        transaction.commit()
    }
}
