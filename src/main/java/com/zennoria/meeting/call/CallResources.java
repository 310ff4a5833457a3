/*
 * Repeats the module's R ids as constants inside nested holder classes, one per resource kind:
 * strings, layouts, view ids, colours and drawables. Each constant is assigned straight from the
 * matching R field, so it carries exactly that id, and code can refer to the resources by holder
 * and name. Adding a resource to a holder means adding both the R entry and a line here with the
 * same name.
 */
package com.zennoria.meeting.call;

/**
 * Resource ids of the call module, grouped by kind.
 */
public final class CallResources {

    /** Strings used by the delegates and monitors; {@link StringIds} holds those of the phone screen. */
    public static final class string {
        /**
         * Toast shown when a meeting kind cannot be handled.
         */
        public static final int meeting_toast_not_support = R.string.meeting_toast_not_support;
        /**
         * The next three are the titles of the three meeting kinds: audio, live and phone.
         */
        public static final int meeting_title_audio = R.string.meeting_title_audio;
        public static final int meeting_title_live = R.string.meeting_title_live;
        public static final int meeting_title_phone = R.string.meeting_title_phone;
    }

    /**
     * Texts of the phone screen: the waiting line, the cancel label and the hand-off label.
     */
    public static final class StringIds {
        public static final int meeting_phone_waiting_join = R.string.meeting_phone_waiting_join;
        public static final int meeting_cancel = R.string.meeting_cancel;
        public static final int meeting_function_hand_off = R.string.meeting_function_hand_off;
    }

    /**
     * The phone screen's layout; the ids in ViewIds are views inside it.
     */
    public static final class LayoutIds {
        public static final int meeting_fra_phone = R.layout.meeting_fra_phone;
    }

    /**
     * Views of meeting_fra_phone, named as in the layout, including the two groups shown for the
     * calling and normal states.
     */
    public static final class ViewIds {
        public static final int meeting_fra_phone_avatar = R.id.meeting_fra_phone_avatar;
        public static final int meeting_fra_phone_name = R.id.meeting_fra_phone_name;
        public static final int meeting_fra_phone_part = R.id.meeting_fra_phone_part;
        public static final int meeting_fra_phone_time = R.id.meeting_fra_phone_time;
        public static final int meeting_fra_phone_background = R.id.meeting_fra_phone_background;
        public static final int meeting_fra_phone_sus = R.id.meeting_fra_phone_sus;
        public static final int meeting_fra_phone_group_calling = R.id.meeting_fra_phone_group_calling;
        public static final int meeting_fra_phone_group_normal = R.id.meeting_fra_phone_group_normal;
        /**
         * The buttons of the phone screen: reject, accept, mike, speaker and hand-off.
         */
        public static final int meeting_fra_phone_reject = R.id.meeting_fra_phone_reject;
        public static final int meeting_fra_phone_accept = R.id.meeting_fra_phone_accept;
        public static final int meeting_fra_phone_mike = R.id.meeting_fra_phone_mike;
        public static final int meeting_fra_phone_speaker = R.id.meeting_fra_phone_speaker;
        public static final int meeting_fra_phone_hand_off = R.id.meeting_fra_phone_hand_off;
    }

    /**
     * Colour ids used as they stand.
     */
    public static final class ColorIds {
        public static final int fcu4_95 = R.color.fcu4_95;
        public static final int meeting_icon_light = R.color.meeting_icon_light;
    }

    /**
     * Icons for the mike on and off, the headset, and the speaker on and off.
     */
    public static final class DrawableIds {
        public static final int meeting_surface_mike_on = R.drawable.meeting_surface_mike_on;
        public static final int meeting_surface_mike_off = R.drawable.meeting_surface_mike_off;
        public static final int meeting_surface_headset = R.drawable.meeting_surface_headset;
        public static final int speaker_surface = R.drawable.speaker_surface;
        public static final int meeting_speakeroff_surface = R.drawable.meeting_speakeroff_surface;
    }
}
