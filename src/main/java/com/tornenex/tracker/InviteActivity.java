/*
 * Collects a phone number, checks it, asks the user to confirm it in a centered dialog, then sends
 * an add-family-member request and reacts to the asynchronous result. The path is onClick, then
 * showDialog, then the dialog's confirm button calling addFamily. addFamily shows a progress
 * dialog and posts the request with this activity as the callback. response closes the progress
 * dialog and either finishes the screen or clears the input and shows a toast. The number read at
 * click time and the role index taken from the launching intent are kept in fields that the later
 * steps read.
 */
package com.tornenex.tracker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.manager.TorneNexApplication;
import com.tornenex.tracker.model.Buddy;
import com.tornenex.tracker.utils.TorneNexTool;
import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.tornenex.tracker.utils.TrackerLog;
import com.tornenex.tracker.utils.Util;
import com.tornenex.tracker.widget.NoticeDialog;
import com.xinke.tracker.R;

/**
 * Acts as both the click listener and the HTTP callback, so the same instance is handed to the
 * buttons and to the request.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener, HttpsComposer.HttpCallback {

    private final static String TAG = "InviteActivity";
    private ImageButton mIb_back;
    private EditText mEt_phoneNumber;
    private Button mbn_finishInvite;
    private TextView mTv_title;

    /**
     * Set from the input field when the finish button is pressed; the confirm handler reads this
     * field, not the dialog text.
     */
    private String addPhoneNumber;

    /**
     * Read from the intent extra in onCreate; it is 0 when the extra is absent.
     */
    private int addRoleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Registration with the application is paired with removeActivity in onDestroy; keep both
        // or neither.
        TorneNexApplication.getInstance().addActivity(this);
        addRoleIndex = getIntent().getIntExtra("addRoleIndex",0);

        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mIb_back = findViewById(R.id.invite_close_btn);
        mTv_title = findViewById(R.id.tv_title);
        mEt_phoneNumber = findViewById(R.id.invite_vf1_et);
        mbn_finishInvite = findViewById(R.id.invite_vf1_btn);
        mIb_back.setOnClickListener(this);
        mbn_finishInvite.setOnClickListener(this);

        mTv_title.setText(TorneNexTool.getNicName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TorneNexApplication.getInstance().removeActivity(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mIb_back) {
            finish();
        } else if (v == mbn_finishInvite) {
            addPhoneNumber = mEt_phoneNumber.getText().toString();
            // Only a number that passes this check reaches the confirmation dialog; otherwise a
            // toast is shown and no request is made.
            if (Util.isPhoneNumber(addPhoneNumber)) {
                showDialog(addPhoneNumber);
            } else {
                Toast.makeText(this,
                        R.string.error_enter_phonenumber_invalid_prompt_string,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showDialog(String number) {
        final NoticeDialog dialog = NoticeDialog.getInstance(this);
        dialog.setTitleText(TorneNexTool.getStringFromR(this, R.string.confirm_phone))
                .setText1("+86 " + number)
                .setButtonLeftText(TorneNexTool.getStringFromR(this, R.string.ok_string))
                .setButtonRightText(TorneNexTool.getStringFromR(this, R.string.cancel_string))
                .setButtonLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the request with the fields captured at click time, then closes
                        // the dialog.
                        addFamily(addPhoneNumber,addRoleIndex);
                        dialog.dismiss();
                    }
                })
                .setButtonRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is three quarters of the screen width in pixels, using integer math: 1080 *
        // 3 / 4 = 810.
        lp.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TrackerLog.println(TrackerLog.getFileLineMethod(), "width: " + lp.width + "  height: " + lp.height);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
    }

    public void addFamily( String requstNymber,int requestRoleIndex) {
        // 1. 取得生效的QQ号码
        UserConnect activeQQ = TorneNexTool.fetchActiveQQ();
        // Returns with no feedback when there is no active account; no progress dialog has been
        // created yet, so nothing is left open.
        if (activeQQ == null) {
            return;
        }
        // 2. 取得联系链上生效的用户
        Buddy activeBuddy = activeQQ.getActiveBuddy();

        // Same silent return when the account has no active buddy.
        if (activeBuddy == null) {
            return;
        }

        // Shows a wait dialog with a timeout value of 60. On timeout, the toast uses the context
        // stored in the progress dialog rather than this activity.
        ProgressDialogUtils.getInstance().createProgressDialog(this,
                getString(R.string.wait_string),
                getString(R.string.adding_member),
                60L,
                new ProgressDialogUtils.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(ProgressDialogUtils progressDialog) {
                        Toast.makeText(progressDialog.getmCurContext(),
                                R.string.add_member_timeout, Toast.LENGTH_SHORT).show();
                    }
                });
        // The request carries the addRoleIndex and addPhoneNumber fields; passing this as the
        // callback routes the result to response().
        HttpsComposer.AddFamilyMember(this, this, "000000",addRoleIndex, addPhoneNumber);
    }

    private void clearText() {
        // Called on every failure path so that the user enters the number again.
        mEt_phoneNumber.getText().clear();
    }

    @Override
    public void response(int httpsType, int httpsState, int errorCode,
                         Object object) {

        // Dismisses the progress dialog before checking the type, so any callback closes it.
        ProgressDialogUtils.getInstance().dismissProgressDialog();

        TrackerLog.i(TAG, "httpType=" + httpsType + "   ,errorCode="
                + errorCode + "  ,httpsState=" + httpsState + "  ,object="
                + object);
        // Only the add-member type is handled; other types are logged above and then ignored.
        switch (httpsType) {
            case Constants.HTTPS_TYPE.ADD_FAMILY_MEMBER:
                if (httpsState == Constants.HTTPS_STATE.FAILED) {// failed
                    clearText();
                    // Each failure code maps to its own toast; an unknown code falls back to the
                    // generic failure message.
                    if (errorCode == Constants.HTTPS_RESPONSE_ERROR.USER_UNREGISTED) {
                        Toast.makeText(this,
                                R.string.error_unregister_prompt_string,
                                Toast.LENGTH_SHORT).show();
                    } else if (errorCode == Constants.HTTPS_RESPONSE_ERROR.SUBSCRIBED_ALREADY) {
                        Toast.makeText(
                                this,
                                getString(R.string.invite_member_failed_already, getString(R.string.device_type)),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.add_member_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (httpsState == Constants.HTTPS_STATE.TIMEOUT) {// timeout
                    clearText();
                    Toast.makeText(this, R.string.add_member_timeout,
                            Toast.LENGTH_SHORT).show();
                } else if (httpsState == Constants.HTTPS_STATE.SUCCESS) {// success
                    // A success state with a null payload is treated as a failure: the input is
                    // cleared and the generic failure toast is shown.
                    if (object != null) {
                        // Closing the screen happens only on success with a non-null payload.
                        finish();
                    } else {
                        clearText();
                        Toast.makeText(this, R.string.add_member_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }

    }
}
