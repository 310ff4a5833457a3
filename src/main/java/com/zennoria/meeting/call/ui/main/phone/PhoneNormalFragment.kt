/*
 * Shows the in-meeting phone screen and, when built for an incoming call, first shows the caller
 * with reject and accept buttons. onViewCreated picks the mode from the fragment arguments. In
 * incoming mode it fills the views from the current calling of PhoneCallingViewModel and waits for
 * callingFinishedData before switching to the normal state. showNormalState subscribes to the
 * meeting's status, user, microphone, speaker and time data, tied to the view's lifecycle, and
 * wires the buttons to MeetingViewModel. Every view lookup goes through findCachedView, whose
 * cache is emptied in onDestroyView so a new view is looked up afresh.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.kdweibo.android.ui.StatusBarUtils
import com.galvonex.common.ui.widget.PressAlphaImageView
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.widget.PhoneIconView
import com.galvonex.utils.ClickUtils
import com.galvonex.utils.ImageLoader
import com.zennoria.meeting.call.CallResources
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel

class PhoneNormalFragment : Fragment() {

    /**
     * Resolved from the host activity on first use, so it must not be read before the fragment is
     * attached. Every read here happens from onViewCreated onward.
     */
    private val meetingViewModel: MeetingViewModel by lazy {
        MeetingViewModel.get(activity)
    }

    //是否有来电
    private val incomingCall get() = arguments?.getBoolean(ARG_INCOMING) == true

    /**
     * Set only in incoming mode and cleared once the call finishes. The reject and accept handlers
     * use a safe call, so after it is cleared they do nothing.
     */
    private var callingViewModel: PhoneCallingViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(CallResources.LayoutIds.meeting_fra_phone, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views of the destroyed hierarchy. Without this, findCachedView would
        // keep returning views of the old layout after the fragment gets a new view.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // False when the fragment has no arguments, as with createFragment, so that path goes
        // straight to the normal state with hand-off.
        if (incomingCall) {
            callingViewModel = PhoneCallingViewModel.get(activity!!)
            // If there is no current calling, the avatar, texts and background keep whatever the
            // layout gives them, but the calling group below is still shown.
            val calling = callingViewModel?.currentCalling()
            calling?.run {
                ImageLoader.from(this@PhoneNormalFragment)
                    .circle()
                    .load(avatar)
                    .into(findCachedView(CallResources.ViewIds.meeting_fra_phone_avatar) as ImageView)
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_name) as TextView).text = name
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_part) as TextView).text =
                    department
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).text = title

                // The same avatar is loaded twice: once circled for the portrait, and once blurred
                // under a colour overlay for the full-screen background.
                ImageLoader.from(this@PhoneNormalFragment)
                    .blur()
                    .overlay(CallResources.ColorIds.fcu4_95)
                    .loadUrl(avatar)
                    .into(findCachedView(CallResources.ViewIds.meeting_fra_phone_background) as ImageView)
            }
            (findCachedView(CallResources.ViewIds.meeting_fra_phone_sus) as PressAlphaImageView).visibility =
                View.INVISIBLE
            (findCachedView(CallResources.ViewIds.meeting_fra_phone_group_calling) as Group).visibility =
                View.VISIBLE
            (findCachedView(CallResources.ViewIds.meeting_fra_phone_group_normal) as Group).visibility =
                View.GONE

            //拒接
            ClickUtils.setClickListener(findCachedView(CallResources.ViewIds.meeting_fra_phone_reject) as PhoneIconView, object :
                ClickUtils.ClickListener {
                override fun onClick() {
                    callingViewModel?.reject(activity!!)
                }
            })

            //接听
            ClickUtils.setClickListener(findCachedView(CallResources.ViewIds.meeting_fra_phone_accept) as PhoneIconView, object :
                ClickUtils.ClickListener {
                override fun onClick() {
                    callingViewModel?.accept(activity!!)
                }
            })

            // Any value, true or false, ends the ringing state. The observer removes itself first,
            // so a later value cannot run the switch again. It then drops the calling model and
            // shows the normal state without hand-off. That skips the user-status subscription, so
            // the caller's avatar and name filled above stay on screen.
            callingViewModel?.callingFinishedData()?.subscribe(viewLifecycleOwner, object : ThreadMutableLiveData.Subscriber<Boolean> {
                override fun onChanged(it: Boolean) {
                    callingViewModel?.callingFinishedData()?.removeObservers(viewLifecycleOwner)
                    callingViewModel = null
                    showNormalState(false)
                }
            })
        } else {
            showNormalState(true)
        }
    }

    /**
     * showHandOff only decides whether user-status updates replace the avatar, name, department
     * and background. The hand-off button is wired in both cases.
     */
    private fun showNormalState(showHandOff: Boolean) {
        (findCachedView(CallResources.ViewIds.meeting_fra_phone_group_calling) as Group).visibility =
            View.GONE
        (findCachedView(CallResources.ViewIds.meeting_fra_phone_group_normal) as Group).visibility =
            View.VISIBLE
        (findCachedView(CallResources.ViewIds.meeting_fra_phone_sus) as PressAlphaImageView).visibility =
            View.VISIBLE

        // On API 23 and above, the minimize button is moved down by the status bar height, which
        // is added to the margin the layout already gives. Layout params without margins are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            (findCachedView(CallResources.ViewIds.meeting_fra_phone_sus) as PressAlphaImageView).let {
                val params = it.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin += statusBarHeight
                    it.layoutParams = params
                }
            }
        }

        // Sets the time text and the hand-off label once now, before any status change arrives.
        refreshStatusText()
        val meetingLiveData = meetingViewModel.getMeetingLiveData()

        // Tied to the view, so a new view of this fragment does not add a second set.
        val owner = viewLifecycleOwner

        // Each status change repeats the same check, so both texts follow the creator and join
        // state.
        meetingLiveData.getStatusChangedData().subscribe(owner, object : ThreadMutableLiveData.Subscriber<Boolean> {
            override fun onChanged(it: Boolean) {
                refreshStatusText()
            }
        })

        if (showHandOff) {
            meetingViewModel.getMeetingLiveData().getUserStatusData().subscribe(owner,
                object : ThreadMutableLiveData.Subscriber<MeetingUserStatusModel> {
                    override fun onChanged(it: MeetingUserStatusModel) {
                        ImageLoader.from(this@PhoneNormalFragment)
                            .circle()
                            .load(it.personAvatar)
                            .into(findCachedView(CallResources.ViewIds.meeting_fra_phone_avatar) as ImageView)
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_name) as TextView).text =
                            it.personName
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_part) as TextView).text =
                            it.departmentName

                        ImageLoader.from(this@PhoneNormalFragment)
                            .blur()
                            .overlay(CallResources.ColorIds.fcu4_95)
                            .loadUrl(it.personAvatar)
                            .into(findCachedView(CallResources.ViewIds.meeting_fra_phone_background) as ImageView)
                    }
                })
        }

        //麦克风状态改变
        meetingLiveData.getMikeStateData()
            .subscribe(owner, object : ThreadMutableLiveData.Subscriber<Int> {
                // Only 1 selects the on icon. Any other value, including 0 or a negative one,
                // shows the off icon.
                override fun onChanged(it: Int) {
                    if (it == 1)
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_mike) as PhoneIconView).setImageResource(
                            CallResources.DrawableIds.meeting_surface_mike_on
                        )
                    else
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_mike) as PhoneIconView).setImageResource(
                            CallResources.DrawableIds.meeting_surface_mike_off
                        )
                }
            })

        // 扬声器状态改变
        meetingLiveData.getSpeakerStateData()
            .subscribe(owner, object : ThreadMutableLiveData.Subscriber<Int> {
                override fun onChanged(it: Int) {
                    // There are three cases. 0 shows the headset icon and passes false to
                    // setEnableWithAlpha. 1 shows the speaker icon, and any other value shows the
                    // speaker-off icon. Those last two get the light tint and pass true, which
                    // undoes an earlier 0.
                    when (it) {
                        0 -> {
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).setImageResource(
                                CallResources.DrawableIds.meeting_surface_headset
                            )
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon()
                                .setEnableWithAlpha(false)
                        }
                        1 -> {
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).setImageResource(
                                CallResources.DrawableIds.speaker_surface
                            )
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon()
                                .imageTintList =
                                ContextCompat.getColorStateList(
                                    context!!,
                                    CallResources.ColorIds.meeting_icon_light
                                )

                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon()
                                .setEnableWithAlpha(true)
                        }
                        else -> {
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).setImageResource(
                                CallResources.DrawableIds.meeting_speakeroff_surface
                            )
                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon()
                                .imageTintList =
                                ContextCompat.getColorStateList(
                                    context!!,
                                    CallResources.ColorIds.meeting_icon_light
                                )

                            (findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon()
                                .setEnableWithAlpha(true)
                        }
                    }
                }
            })

        meetingLiveData.getTimeData()
            .subscribe(owner, object : ThreadMutableLiveData.Subscriber<String> {
                override fun onChanged(it: String) {
                    // The tick text is shown only when the user is not waiting to join and is in
                    // the meeting; otherwise each tick writes the waiting text. So, when ticks
                    // arrive, they replace the empty text that refreshStatusText sets for a
                    // non-creator outside the meeting.
                    if (!MeetingLifeCycleHelper.getInstance().isWaitingJoin()
                        && meetingViewModel.isInMeeting()
                    ) {
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).text =
                            it
                    } else {
                        (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).setText(
                            CallResources.StringIds.meeting_phone_waiting_join
                        )
                    }
                }
            })

        // 静音
        ClickUtils.setClickListener((findCachedView(CallResources.ViewIds.meeting_fra_phone_mike) as PhoneIconView).icon(),
            object :
                ClickUtils.ClickListener {
                // The icon is not changed here. It is set only by the microphone state subscriber
                // above.
                override fun onClick() {
                    meetingViewModel.switchMike()
                }
            })

        // 手机切换
        ClickUtils.setClickListener((findCachedView(CallResources.ViewIds.meeting_fra_phone_hand_off) as PhoneIconView).icon(),
            object : ClickUtils.ClickListener {
                // The same button is labelled cancel for a creator still waiting. Its click always
                // goes to handOff, whatever the label says.
                override fun onClick() {
                    meetingViewModel.handOff()
                }
            })

        // 扬声器
        ClickUtils.setClickListener((findCachedView(CallResources.ViewIds.meeting_fra_phone_speaker) as PhoneIconView).icon(),
            object : ClickUtils.ClickListener {
                // As with the microphone, the icon changes only through the speaker state
                // subscriber.
                override fun onClick() {
                    meetingViewModel.switchSpeaker()
                }
            })

        ClickUtils.setClickListener((findCachedView(CallResources.ViewIds.meeting_fra_phone_sus) as PressAlphaImageView),
            object : ClickUtils.ClickListener {
                override fun onClick() {
                    // This is the button that is hidden while ringing and shifted below the status
                    // bar in the normal state.
                    meetingViewModel.minimize(activity)
                }
            })
    }

    /**
     * Writes the time text and the hand-off label from the creator flag, the waiting-to-join flag
     * and whether the user is in the meeting.
     */
    private fun refreshStatusText() {
        if (meetingViewModel.meetingCtoModel.isCreator) {
            // A creator who is waiting, or not yet in the meeting, sees the waiting text and a
            // cancel label. Otherwise the creator sees the elapsed time and the hand-off label.
            if (MeetingLifeCycleHelper.getInstance().isWaitingJoin() || !meetingViewModel.isInMeeting()) {
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).setText(
                    CallResources.StringIds.meeting_phone_waiting_join
                )
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_hand_off) as PhoneIconView).setText(
                    CallResources.StringIds.meeting_cancel
                )
            } else {
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).text =
                    MeetingLifeCycleHelper.getInstance().getTimeText()
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_hand_off) as PhoneIconView).setText(
                    CallResources.StringIds.meeting_function_hand_off
                )
            }
        } else {
            // A non-creator always gets the hand-off label. The time text is blank until the user
            // is in the meeting.
            if (meetingViewModel.isInMeeting()) {
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).text =
                    MeetingLifeCycleHelper.getInstance().getTimeText()
            } else {
                (findCachedView(CallResources.ViewIds.meeting_fra_phone_time) as TextView).text = ""
            }
            (findCachedView(CallResources.ViewIds.meeting_fra_phone_hand_off) as PhoneIconView).setText(
                CallResources.StringIds.meeting_function_hand_off
            )
        }
    }

    /**
     * Stays null until the first lookup, and is emptied but kept when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View>? = null
    private fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Looks in the cache first and, on a miss, in the current view. A lookup that also fails
     * there, because there is no view yet or the ID is not in the layout, returns null and is not
     * stored, so the next call searches again. Example: the first call for the name ID runs
     * findViewById and stores the result, and the second returns the stored view without a search.
     */
    private fun findCachedView(id: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        var view = map[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            view?.run {
                map[id] = this
            }
        }
        return view
    }

    companion object {
        /**
         * Builds a fragment without arguments, so incomingCall reads false and the normal state
         * with hand-off is shown.
         */
        fun createFragment(): PhoneNormalFragment {
            return PhoneNormalFragment()
        }

        /**
         * Passing false gives the same result as createFragment, except that the arguments bundle
         * exists.
         */
        fun createIncomingFragment(incoming: Boolean): PhoneNormalFragment {
            return PhoneNormalFragment().apply {
                // Kept in the arguments, so a fragment the system recreates still rings.
                arguments = Bundle().apply { putBoolean(ARG_INCOMING, incoming) }
            }
        }

        /**
         * Bundle key shared by createIncomingFragment and the incomingCall getter; both must use
         * the same key.
         */
        private const val ARG_INCOMING = "incoming"
    }
}
