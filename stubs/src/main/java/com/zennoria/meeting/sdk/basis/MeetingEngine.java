/*
 * Stand-in for the vendor's native audio/video conferencing SDK (com.zennoria.meeting.sdk), which
 * needs native codecs, a camera and network media and cannot run on a plain JVM. It carries no
 * media: it records what it is told (rooms left and destroyed, views bound to uids, mike) so
 * callers and tests can see it.
 */
package com.zennoria.meeting.sdk.basis;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingEngine {
    public static final int STREAM_MAIN = 0;

    private final List<String> leftRooms = new ArrayList<>();
    private final List<String> destroyedRooms = new ArrayList<>();
    private final Map<String, SurfaceView> boundViews = new LinkedHashMap<>();
    private final Map<String, StreamStats> stats = new LinkedHashMap<>();
    private boolean localAudioMuted;

    public void joinRoom(String providerRoomId, String uid) {
    }

    public void leaveRoom(String providerRoomId) {
        leftRooms.add(providerRoomId);
        boundViews.clear();
    }

    public void destroyRoom(String providerRoomId) {
        destroyedRooms.add(providerRoomId);
        boundViews.clear();
    }

    public void close(int code) {
    }

    public void bindVideoView(SurfaceView view, String uid, int streamType, boolean available) {
        boundViews.put(uid, view);
        stats.put(uid, new StreamStats(uid, streamType, available ? 640 : 0, available ? 360 : 0, available ? 15 : 0, available ? 600 : 0));
    }

    public void setVolume(String uid, int volume) {
    }

    public void muteLocalAudio(boolean muted) {
        localAudioMuted = muted;
    }

    public void setSpeakerphoneOn(boolean on) {
    }

    /** Stats of every bound stream, keyed by uid. */
    public Map<String, StreamStats> getStreamStats() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(stats));
    }

    public List<String> getLeftRooms() {
        return leftRooms;
    }

    public List<String> getDestroyedRooms() {
        return destroyedRooms;
    }

    public Map<String, SurfaceView> getBoundViews() {
        return boundViews;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }
}
