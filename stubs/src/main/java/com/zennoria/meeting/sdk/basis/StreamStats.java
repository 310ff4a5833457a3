/*
 * Stand-in for the conferencing SDK's per-stream statistics (see MeetingEngine): plain values
 * and the one-line text the debug overlay shows.
 */
package com.zennoria.meeting.sdk.basis;

public class StreamStats {
    private final String uid;
    private final int streamType;
    private final int width;
    private final int height;
    private final int fps;
    private final int bitrateKbps;

    public StreamStats(String uid, int streamType, int width, int height, int fps, int bitrateKbps) {
        this.uid = uid;
        this.streamType = streamType;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrateKbps = bitrateKbps;
    }

    public String toDisplayString() {
        return uid + " #" + streamType + " " + width + "x" + height + " " + fps + "fps " + bitrateKbps + "kbps";
    }
}
