/*
 * Portrait screen for setting up a live meeting: it inflates its layout, gets MeetingViewModel
 * through the hosting activity and wires the view's controls to it. The submit button sends the
 * typed title and the checkbox state to createMeeting, while the close and switch buttons hand off
 * to the small listener classes in this package. Two model streams drive the layout: keyboard
 * height moves the bottom panel and clears focus when the keyboard closes, and headset state picks
 * the speaker icon. All wiring happens in onViewCreated, so every view lookup goes through
 * requireView and relies on the view existing when a callback fires.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.flyco.roundview.RoundTextView
import com.kdweibo.android.ui.StatusBarUtils
import com.galvonex.common.ui.widget.PressAlphaImageView
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.AppLogger
import com.galvonex.utils.ClickUtils
import com.galvonex.widget.SimpleTextWatcher
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel

class LivePortraitEstablishFragment : Fragment() {

    /**
     * createFragment takes no arguments, so the fragment carries no Bundle and reads everything it
     * shows from the model.
     */
    companion object Factory {
        fun createFragment() = LivePortraitEstablishFragment()
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.meeting_fra_live_portrait_establish,
        container, false
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Status-bar padding is applied only from API 23 upward, and setPadding replaces all four
        // sides, so left, right and bottom padding become zero.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requireView().findViewById<RelativeLayout>(R.id.meeting_fra_live_portrait_establish_root).setPadding(
                0, StatusBarUtils.getStatusBarHeight(activity), 0, 0
            )
        }

        // The single model reference is captured by every listener and observer set up below.
        val model = MeetingViewModel.get(activity)

        // The hint starts out showing the model's title; the text watcher further down hides it
        // once the title field has text.
        requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_establish_hint).text =
            model.getTitle()

        ClickUtils.bindClick(
            requireView().findViewById<RoundTextView>(R.id.meeting_fra_live_portrait_establish_submit),
            object :
                ClickUtils.ClickListener {
                // Title and checkbox are read at click time, so the latest text and checked state
                // are sent rather than values from setup.
                override fun onClick() {
                    model.createMeeting(
                        requireView().findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.meeting_fra_live_portrait_establish_cb).isChecked
                    )
                }
            })
        ClickUtils.bindClick(
            requireView().findViewById<PressAlphaImageView>(R.id.meeting_fra_live_portrait_establish_close),
            EstablishCloseListener(model)
        )
        ClickUtils.bindClick(
            requireView().findViewById<PressAlphaImageView>(R.id.meeting_fra_live_portrait_establish_switch),
            EstablishSwitchListener(model)
        )
        // Each keyboard update is a pair whose first value is the keyboard height, used as pixels
        // because it is subtracted from a pixel dimension.
        model.liveData().keyboardData().observe(this, Observer {
            AppLogger.d("keyBoardLiveData", ":" + it.first + "," + it.second + " ")
            // The !! throws if the pair arrives with a null height.
            val keyboardHeight = it.first!!
            // Any non-zero height counts as keyboard open; e.g. at density 3 the 100dp dimension
            // is 300px, so an 800px keyboard gives translationY 300 - 800 = -500, lifting the
            // panel 500px.
            if (keyboardHeight != 0) {
                // Shift the bottom panel according to the keyboard height
                requireView().findViewById<RelativeLayout>(R.id.meeting_fra_live_portrait_establish_ly_bottom)
                    .translationY = context!!.resources!!.getDimension(R.dimen.meeting_dp_100) - keyboardHeight

            } else {

                // Height zero means the keyboard has closed, so the panel goes back to its layout
                // position and the title field gives up focus.
                requireView().findViewById<RelativeLayout>(R.id.meeting_fra_live_portrait_establish_ly_bottom).translationY =
                    0f
                requireView().findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title).clearFocus()
            }
        })
        requireView().findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // Any other action is reported as handled only when it comes with an Enter key
                // event; otherwise false lets default handling run.
                override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Done hides the keyboard and drops focus, and returning true marks the action
                    // as consumed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardUtils.hideSoftInput(activity)
                        requireView().findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title)
                            .clearFocus()
                        return true
                    }
                    // 判断是否是“Enter”键
                    return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                }
            })
        requireView().findViewById<EditText>(R.id.meeting_fra_live_portrait_establish_title)
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(sequence, start, before, count)
                    // The hint uses INVISIBLE rather than GONE, so it keeps its space and the
                    // layout does not shift as text appears or is cleared.
                    requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_establish_hint).visibility =
                        if (sequence.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                }
            })

        // Headset state arrives as an Int: 0 shows the headset icon and any other value shows the
        // speaker icon.
        model.liveData().headsetData().subscribe(this, ThreadMutableLiveData.Listener<Int> {
            if (it == 0) {
                requireView().findViewById<PressAlphaImageView>(R.id.meeting_fra_live_portrait_establish_speaker)
                    .setImageResource(
                        R.drawable.meeting_nav_headset
                    )
            } else {
                requireView().findViewById<PressAlphaImageView>(R.id.meeting_fra_live_portrait_establish_speaker)
                    .setImageResource(
                        R.drawable.meeting_nav_speaker
                    )
            }

        })

    }
}
