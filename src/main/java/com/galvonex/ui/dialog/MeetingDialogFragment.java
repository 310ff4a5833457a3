/*
 * Meeting alert whose title and button layout travel in the fragment arguments, so they survive
 * the fragment being recreated. The Builder collects a title resource and a ProcessType, and
 * create() stores them in a Bundle. onCreateDialog reads them back to build the dialog. The
 * buttons have no listeners, so either one only dismisses the dialog.
 */
package com.galvonex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.galvonex.meeting.common.R;

/**
 * A meeting notice with a title and one OK button (SINGLE) or OK and cancel (DOUBLE).
 */
public class MeetingDialogFragment extends DialogFragment {
    public static final String TAG = "MeetingDialogFragment";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    public enum ProcessType {
        SINGLE, DOUBLE
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without create(), which is what sets
        // the arguments.
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setPositiveButton(R.string.meeting_dialog_ok, null);
        // Enum identity holds after serialization, so == is sound. Any other value, including a
        // missing key, gives the OK-only form.
        if (args.getSerializable(KEY_TYPE) == ProcessType.DOUBLE) {
            builder.setNegativeButton(R.string.meeting_cancel, null);
        }
        return builder.create();
    }

    public static class Builder {
        private int title;
        /**
         * Defaults to SINGLE, so create() without setProcessType shows only OK.
         */
        private ProcessType processType = ProcessType.SINGLE;

        public Builder setTitle(int resId) {
            this.title = resId;
            return this;
        }

        public Builder setProcessType(ProcessType processType) {
            this.processType = processType;
            return this;
        }

        public MeetingDialogFragment create() {
            Bundle args = new Bundle();
            args.putInt(KEY_TITLE, title);
            args.putSerializable(KEY_TYPE, processType);
            MeetingDialogFragment fragment = new MeetingDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
