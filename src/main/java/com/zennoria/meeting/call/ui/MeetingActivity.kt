/*
 * Reads the meeting from the launch intent as Gson JSON, then either shows live setup, shows the
 * incoming-call screen without joining, or enters the meeting through MeetingViewModel. From then
 * on the page follows the view model's pageData, which swaps fragments in the content area or
 * finishes the activity. Layout changes of the window are turned into a keyboard height for the
 * live screens.
 */
package com.zennoria.meeting.call.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.kdweibo.android.util.ToastUtil
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.main.live.LivePortraitEstablishFragment
import com.zennoria.meeting.call.ui.main.live.LivePortraitSurfaceFragment
import com.zennoria.meeting.call.ui.main.phone.PhoneCallingViewModel
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment

/**
 * Hosts a meeting: live setup then the live surface for a live, the phone screen (first its
 * incoming-call state when ringing) for the other kinds. Opened with no extras it shows live
 * setup.
 */
class MeetingActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = MeetingViewModel.get(this)
        // Observers are attached before the restore check, so a recreated activity still follows
        // page and toast changes from the surviving view model.
        model.pageData.observe(this, Observer { showPage(it) })
        model.toastData.observe(this, Observer { ToastUtil.show(this, it) })
        watchKeyboard(model)
        // On recreation the fragment manager restores the page itself, so nothing is shown or
        // entered a second time.
        if (savedInstanceState != null) return
        // Three cases: no meeting extra gives live setup, an incoming flag gives the ringing
        // screen, otherwise the meeting is entered at once.
        val meeting = intent.getStringExtra(EXTRA_MEETING)?.let { Gson().fromJson(it, MeetingCtoModel::class.java) }
        when {
            meeting == null -> {
                model.groupId = intent.getStringExtra(EXTRA_GROUP_ID)
                show(LivePortraitEstablishFragment.createFragment())
            }
            // Incoming call: the room is only bound and the engine is not joined, so leaving now
            // declines it.
            intent.getBooleanExtra(EXTRA_INCOMING, false) -> {
                model.bind(meeting)
                PhoneCallingViewModel.get(this).setCalling(meeting)
                show(PhoneNormalFragment.createIncomingFragment(true))
            }
            else -> model.enter(meeting, meeting.isCreator && meeting.isPhoneMeeting)
        }
    }

    /** Back on a meeting in progress does what the minimise button does. */
    override fun onBackPressed() {
        val model = MeetingViewModel.get(this)
        // minimize only moves the task back, so the meeting keeps running.
        if (model.isInMeeting()) model.minimize(this) else super.onBackPressed()
    }

    private fun showPage(page: Int) {
        // A page whose fragment already shows is skipped, so a repeated pageData value does not
        // rebuild the screen; unknown values are ignored.
        val current = supportFragmentManager.findFragmentById(android.R.id.content)
        when (page) {
            MeetingViewModel.PAGE_LIVE_SURFACE -> if (current !is LivePortraitSurfaceFragment) show(LivePortraitSurfaceFragment.createFragment())
            MeetingViewModel.PAGE_PHONE -> if (current !is PhoneNormalFragment) show(PhoneNormalFragment.createFragment())
            MeetingViewModel.PAGE_FINISH -> finish()
        }
    }

    private fun show(fragment: Fragment) {
        // commitNow applies the replace at once, so the next findFragmentById in showPage already
        // sees the new fragment.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    /** Reports the keyboard height whenever the visible part of the window changes. */
    private fun watchKeyboard(model: MeetingViewModel) {
        val root = window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height
            // A gap over a quarter of the root height counts as keyboard: height 2000 and visible
            // bottom 1200 give 800 > 500, so 800; bottom 1900 gives 100, so 0.
            val keyboard = if (height - visible.bottom > height / 4) height - visible.bottom else 0
            // The listener fires on every layout pass, so the value is set only when the keyboard
            // height changes.
            if (model.liveData().keyboardData().value?.first != keyboard) {
                model.liveData().keyboardData().value = Pair(keyboard, height)
            }
        }
    }

    companion object {
        private const val EXTRA_MEETING = "meeting"
        private const val EXTRA_INCOMING = "incoming"
        private const val EXTRA_GROUP_ID = "group_id"

        @JvmStatic
        fun start(context: Context, meeting: MeetingCtoModel, incoming: Boolean) {
            // The model travels as JSON text and is parsed back in onCreate.
            context.startActivity(intent(context).putExtra(EXTRA_MEETING, Gson().toJson(meeting)).putExtra(EXTRA_INCOMING, incoming))
        }

        @JvmStatic
        fun startLiveSetup(context: Context, groupId: String?) {
            context.startActivity(intent(context).putExtra(EXTRA_GROUP_ID, groupId))
        }

        private fun intent(context: Context) = Intent(context, MeetingActivity::class.java).apply {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
