/*
 * Lets the user edit a remark for a person and save it to the server. The remark and id arrive as
 * intent extras, and initView puts the remark in the field with the cursor at its end, then shows
 * the keyboard after a delay. Tapping the title bar's right button shows a loading dialog and
 * enqueues a SetPersonInfoRemarkRequest. When its onSuccess runs, the field's text goes back as
 * the "remarks" extra with RESULT_OK and the screen finishes; on error the message is toasted and
 * the screen stays open. The clear button's visibility tracks whether the text is non-blank.
 */
package com.galvonex.contact.xtuserinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ccwy.yzj.R
import com.kdweibo.android.ui.SwipeBackActivity
import com.kdweibo.android.util.LoadingDialog
import com.kdweibo.android.util.ToastUtil
import com.kdweibo.android.util.ResourceUtils
import com.galvonex.common.util.HandlerUtils
import com.galvonex.common.util.KeyboardUtils
import com.galvonex.contact.request.SetPersonInfoRemarkRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkDispatcher
import com.galvonex.networksdk.network.Response

class XTUserInfoRemarkEditActivity : SwipeBackActivity() {
    private lateinit var remarkText: EditText
    private lateinit var clearButton: TextView
    /**
     * Stays empty when the launching intent carries no "id" extra, and the save request is then
     * sent with the empty string.
     */
    private var id: String = ""
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setRightBtnText(R.string.btn_save)
        titleBar.setTopTitle(R.string.user_info_modify_remarks)
        titleBar.setTopRightClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                LoadingDialog.getInstance()
                    .showLoading(this@XTUserInfoRemarkEditActivity, ResourceUtils.getString(R.string.extfriend_remark_saving))
                // A remark that is exactly the word null is sent with one trailing space appended;
                // any other text, including an empty one, is sent as typed.
                val remarks: String =
                    if ("null" == remarkText.getText().toString()) {
                        "null "
                    } else {
                        remarkText.getText().toString()
                    }
                NetworkDispatcher.getInstance().enqueue(
                    SetPersonInfoRemarkRequest(
                        id,
                        remarks,
                        object : Response.ResponseCallback<Boolean?>() {
                            public override fun onSuccess(isSuccess: Boolean?) {
                                handleSaveSuccess(isSuccess)
                            }

                            // Runs whatever Boolean arrives, including false or null. The returned
                            // extra is read from the field again rather than taken from the sent
                            // value, so typing null sends "null " but returns "null".
                            protected fun handleSaveSuccess(isSuccess: Boolean?) {
                                if (LoadingDialog.getInstance().isShowing()) {
                                    LoadingDialog.getInstance().dismissLoading()
                                }
                                val intent: Intent = Intent()
                                intent.putExtra("remarks", remarkText.getText().toString())
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                            protected override fun onError(exception: NetworkException) {
                                if (LoadingDialog.getInstance().isShowing()) {
                                    LoadingDialog.getInstance().dismissLoading()
                                }
                                ToastUtil.showToast(this@XTUserInfoRemarkEditActivity, exception.getErrorMessage())
                            }
                        }
                    )
                )
            }
        })
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must fill
     * the lateinit fields before bindListeners uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_info_remarks)
        initActionBar(this)
        initView()
        bindListeners()
    }

    override fun onPause() {
        super.onPause()
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this)
        }
    }

    private fun bindListeners() {
        clearButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                remarkText.setText("")
            }
        })

        remarkText.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //nothing
            }

            public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //nothing
            }

            // Trimming drops every char up to space, so text of only spaces or control characters
            // hides the button, while INVISIBLE keeps its layout slot.
            public override fun afterTextChanged(s: Editable) {
                var content: String = s.toString()
                content = content.trim { it <= ' ' }
                if (content.length > 0) {
                    clearButton.setVisibility(View.VISIBLE)
                } else {
                    clearButton.setVisibility(View.INVISIBLE)
                }
            }
        })
    }

    private fun initView() {
        clearButton = findViewById<TextView>(R.id.remarks_clear)
        remarkText = findViewById<EditText>(R.id.remarks_text)
        val remark: String = if (intent.getStringExtra("remarks") == null) "" else intent.getStringExtra("remarks")!!
        remarkText.setText(remark)
        remarkText.setSelection(remark.length)
        // Set by hand because the text watcher is attached only after this setText. The untrimmed
        // length is checked, so a remark of only spaces shows the button until the first edit.
        if (remarkText.getText().length > 0) {
            clearButton.setVisibility(View.VISIBLE)
        }
        if (intent.getStringExtra("id") != null) {
            id = intent.getStringExtra("id")!!
        }
        // Show the keyboard once the screen has settled
        HandlerUtils.getMainHandler()
            .postDelayed(object : Runnable {
                public override fun run() {
                    KeyboardUtils.showKeyboard(this@XTUserInfoRemarkEditActivity)
                }
            }, 350)
    }
}
