/*
 * Portrait live screen that shows one participant, either as their video surface or, with the
 * camera off, as their avatar image. It follows the model's participant stream and binds the
 * surface through the meeting engine held by MeetingLifeCycleHelper, keeping the shown
 * participant's uid in currentUid. That uid then filters the volume stream, which passes volume
 * levels to the engine, and the stats stream, which fills a debug text only while the debug stream
 * keeps it visible. A tap on the root view goes to SurfaceCloseListener.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.kdweibo.android.image.ImageLoaderUtil
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.utils.ClickUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingLifeCycleHelper
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.model.ParticipantState
import com.zennoria.meeting.call.ui.widget.VideoViewContainer
import com.zennoria.meeting.sdk.basis.StreamStats

class LivePortraitSurfaceFragment : Fragment() {

    companion object Factory {
        fun createFragment() = LivePortraitSurfaceFragment()
    }

    /**
     * uid of the participant from the latest participant update; it stays empty until the first
     * one, and the volume and stats listeners compare against it.
     */
    private var currentUid = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.meeting_fra_live_portrait_surface, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val model = MeetingViewModel.get(activity)

        // The click is bound to the root view itself, not to a child, so SurfaceCloseListener
        // receives taps on the fragment's top-level view.
        ClickUtils.bindClick(view, SurfaceCloseListener(model))
        model.liveData().participantData().observe(
            viewLifecycleOwner,
            Observer<ParticipantState> {
                // Stored before branching, so later volume and stats updates match this
                // participant even while their camera is off.
                currentUid = it.uid
                // cameraStatus 0 takes the avatar path: the surface is closed and its tag cleared,
                // so turning the camera back on for the same uid rebinds instead of being skipped
                // by the tag check below.
                if (it.cameraStatus == 0) {
                    requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc)
                        .close()
                    requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc).tag =
                        null
                    requireView().findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar).visibility =
                        View.VISIBLE
                    // The avatar is loaded from the URL the model builds from userId, not from the
                    // uid used for video.
                    ImageLoaderUtil.display(
                        context,
                        model.avatarUrl(it.userId),
                        R.mipmap.meeting_rect_avatar,
                        requireView().findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar)
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.meeting_fra_live_portrait_surface_avatar)
                        .setVisibility(
                            View.GONE
                        )
                    // The tag holds the uid currently bound, so repeated updates for the same
                    // participant keep the surface; e.g. tag "a" and update "b" gives close, tag
                    // "b", then bind b.
                    if (requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc).tag != it.uid) {
                        requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc)
                            .close()
                        requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc).tag =
                            it.uid
                        val lifeCycleHelper = MeetingLifeCycleHelper.getInstance()
                        // bindVideoView receives the surface, the uid, the stream type the model
                        // chooses for that uid and whether the helper reports the uid as
                        // available.
                        lifeCycleHelper.getMeetingEngine().bindVideoView(
                            requireView().findViewById<VideoViewContainer>(R.id.meeting_fra_live_portrait_surface_vvc)
                                .getSurfaceView(false), it.uid,
                            model.streamTypeOf(it.uid), lifeCycleHelper.isUidAvailable(it.uid)
                        )
                    }

                }

            }
        )
        // Volume pairs are (uid, level); the level reaches the engine only for the uid now shown
        // and only when the helper reports it available, and a null pair or level throws.
        model.liveData().volumeData().subscribe(viewLifecycleOwner, ThreadMutableLiveData.Listener<Pair<String, Int>> {
            val lifeCycleHelper = MeetingLifeCycleHelper.getInstance()
            if (lifeCycleHelper.isUidAvailable(it!!.first) && TextUtils.equals(currentUid, it.first)) {
                MeetingLifeCycleHelper.getInstance().getMeetingEngine()
                    .setVolume(currentUid, it.second!!)
            }
        })

        // This visibility also gates the stats listener below, so hiding the debug text stops its
        // updates.
        model.liveData().debugVisibleData().subscribe(viewLifecycleOwner, ThreadMutableLiveData.Listener<Boolean> {

            requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).visibility =
                if (it) View.VISIBLE else View.GONE
        })

        // Stats are skipped while the debug text is hidden; when visible, the map is read with the
        // helper's key for currentUid, and a missing entry leaves the old text in place.
        model.liveData().statsData().subscribe(viewLifecycleOwner, ThreadMutableLiveData.Listener<Map<String, StreamStats>> {
            if (requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).visibility == View.VISIBLE) {

                val stats =
                    it[MeetingLifeCycleHelper.getInstance().getStatsKey(currentUid)] ?: return@Listener
                requireView().findViewById<TextView>(R.id.meeting_fra_live_portrait_surface_debug).text =
                    stats.toDisplayString()
            }
        })
    }

}
