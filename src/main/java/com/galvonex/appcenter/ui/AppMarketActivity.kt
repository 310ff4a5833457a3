package com.galvonex.appcenter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.galvonex.appcenter.R

/**
 * The app market, reached from the app-center menu (app admins). Only the screen itself is part
 * of this program: it shows its title.
 */
class AppMarketActivity : Activity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppMarketActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_market)
    }
}
