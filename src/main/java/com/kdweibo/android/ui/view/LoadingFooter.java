/*
 * Builds a list footer from an inflated layout and switches its spinner and message by a State;
 * callers add getView() to their list and call setState as loading starts, ends or fails.
 */
package com.kdweibo.android.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccwy.yzj.R;

/** The footer of a paged list: idle (more can be loaded), loading, the end, or a load error. */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd, NetworkError
    }

    private final View view;
    private final ProgressBar progress;
    private final TextView text;

    public LoadingFooter(Activity activity) {
        // Inflated with no parent, so the view takes its layout params from the list it is added
        // to.
        view = LayoutInflater.from(activity).inflate(R.layout.shellui_loading_footer, null);
        progress = view.findViewById(R.id.loading_footer_progress);
        text = view.findViewById(R.id.loading_footer_text);
        // Starts as Idle: the load-more text and no spinner.
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public void setState(State state) {
        // Every state makes the footer visible, so a footer hidden through getView() shows again
        // on the next setState.
        view.setVisibility(View.VISIBLE);
        // Only Loading shows the spinner; the other states show just a message.
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                text.setText(R.string.shellui_loading);
                break;
            case TheEnd:
                text.setText(R.string.shellui_no_more);
                break;
            case NetworkError:
                text.setText(R.string.shellui_load_error);
                break;
            // Reached only by Idle.
            default:
                text.setText(R.string.shellui_load_more);
                break;
        }
    }
}
