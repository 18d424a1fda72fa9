/*
 * Runs the second step of subscribing to a tracked device: the user picks a family role from a
 * grid of six avatars, then enters a nickname, and the choice is sent to the server. The role grid
 * and the nickname form share one screen, and the Next button swaps which one is visible. The
 * device phone, IMEI and password arrive as intent extras. They are sent through
 * HttpsComposer.Subscribe together with the active user's credentials. The server answers through
 * response(), which on success forwards the same incoming intent to BuddyInfoActivity. Back always
 * returns to the first subscribe step instead of the previous screen.
 */
package com.tornenex.tracker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornenex.tracker.adapter.GalleryAdapter;
import com.tornenex.tracker.config.Constants;
import com.tornenex.tracker.datamanager.UserConnect;
import com.tornenex.tracker.datamanager.UserConnectList;
import com.tornenex.tracker.https.HttpsComposer;
import com.tornenex.tracker.manager.TorneNexApplication;
import com.tornenex.tracker.model.BuddyRole;
import com.tornenex.tracker.model.RoleResName;
import com.tornenex.tracker.utils.TorneNexTool;
import com.tornenex.tracker.utils.ProgressDialogUtils;
import com.tornenex.tracker.utils.TrackerLog;
import com.tornenex.tracker.utils.Util;
import com.xinke.tracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements HttpCallback so the subscribe request reports back into response() on this activity.
 */
public class RoleSetActivity extends BaseActivity implements View.OnClickListener, HttpsComposer.HttpCallback {

	private static final String TAG = "RoleSetActivity";
	private TextView tv_title;
	private ImageButton mBackBtn;
	private Button mSubscribeButton;
	private ImageButton familyNextBtn;
	private GridView familyGridView;
	private EditText et_nickName;
	/**
	 * Holds the trimmed nickname from the last submit attempt. It is reused on success as the
	 * "nickName" extra.
	 */
	private String mNickName;
	private LinearLayout ll_family_container;
	private LinearLayout ll_nickname_container;

	private GalleryAdapter galleryadapter;
	/**
	 * Holds the six role entries. Each one pairs an avatar drawable and a name string with a
	 * BuddyRole index. List order is grid position order.
	 */
	private List<RoleResName> roleList;
	/**
	 * The role sent to the server. It starts as FATHER and changes only when a grid item is
	 * tapped.
	 */
	private BuddyRole mBuddyRole;

	private String device_phone;

	private String imei;

	private String passward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_set);
		TorneNexApplication.getInstance().addActivity(this);
		// The role list must exist before initView, because initView hands it to the
		// GalleryAdapter.
		initRoleList();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideSoftInput();
	}

	private void initRoleList() {
		roleList = new ArrayList<RoleResName>();
		roleList.add(new RoleResName(R.drawable.contact_avatar1, R.string.role_name_father_string, BuddyRole.FATHER.getRoleIndex()));
		roleList.add(new RoleResName(R.drawable.contact_avatar2, R.string.role_name_mother_string, BuddyRole.MOTHER.getRoleIndex()));
		roleList.add(new RoleResName(R.drawable.contact_avatar3, R.string.role_name_grandfather_string, BuddyRole.GRANDFATHER.getRoleIndex()));
		roleList.add(new RoleResName(R.drawable.contact_avatar4, R.string.role_name_grandmother_string, BuddyRole.GRANDMOTHER.getRoleIndex()));
		roleList.add(new RoleResName(R.drawable.contact_avatar5, R.string.role_name_grandpapa_string, BuddyRole.GRANDPAPA.getRoleIndex()));
		roleList.add(new RoleResName(R.drawable.contact_avatar6, R.string.role_name_grandma_string, BuddyRole.GRANDMA.getRoleIndex()));

	}

	private void initView() {
		// If the user presses Next without tapping a role, FATHER is what gets submitted.
		mBuddyRole = BuddyRole.FATHER; // default role is father.
		mBackBtn = super.findViewById(R.id.subscribe_back);
		tv_title = super.findViewById(R.id.tv_title);
		mSubscribeButton = super.findViewById(R.id.subscribe_button);
		ll_family_container = findViewById(R.id.ll_family_container);
		familyGridView = findViewById(R.id.family_gridview);
		// Replaces the grid's default press highlight with a transparent one. The adapter's own
		// selected state, set in the item click handler, is the only visual marker.
		familyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		familyNextBtn = findViewById(R.id.family_next_btn);
		ll_nickname_container = findViewById(R.id.ll_nickname_container);
		et_nickName = findViewById(R.id.et_nickname);
		familyNextBtn.setOnClickListener(this);
		mSubscribeButton.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);

		galleryadapter = new GalleryAdapter(this, roleList);
		familyGridView.setAdapter(galleryadapter);

		// These extras are read once here and reused unchanged in the subscribe request.
		device_phone = this.getIntent().getStringExtra("device_phone");
		imei = this.getIntent().getStringExtra("imei");
		passward = this.getIntent().getStringExtra("password");
		
		familyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				RoleResName role = (RoleResName) galleryadapter.getItem(position);
				// Maps the tapped entry's stored index back to a BuddyRole. If no role matches,
				// the code falls back to FATHER so a valid index is always submitted.
				BuddyRole buddyRole = BuddyRole.getRole(role.getRoleIndex());
				if (buddyRole != null) {
					mBuddyRole = buddyRole;
				} else {
					mBuddyRole = BuddyRole.FATHER;
				}
				
				// Only positions 0 to 5 are marked as selected, which matches the six entries in
				// roleList. The adapter is refreshed on every pass either way.
				for (int i = 0; i < 6; i++) {
					if (position == i) {
						galleryadapter.setIsSeleted(position);
					}
					galleryadapter.notifyDataSetChanged();
				}
			}
		});

	}
	

	/**
	 * Reuses the intent that started this activity, so device_phone, imei and password travel on
	 * to BuddyInfoActivity alongside the two added extras. This activity then closes, so Back from
	 * the next screen does not land here.
	 */
	private void roleSetSuccess(Intent mIntent) {
		mIntent.putExtra("isFromSubscribe", true);
		mIntent.putExtra("nickName", mNickName);
		mIntent.setClass(RoleSetActivity.this, BuddyInfoActivity.class);
		startActivity(mIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Moves from the role step to the nickname step by hiding the grid and the Next button and
		// showing the nickname form. It also hides any open keyboard, if a window exists.
		if (v == familyNextBtn) {
			ll_family_container.setVisibility(View.GONE);
			familyNextBtn.setVisibility(View.GONE);
			ll_nickname_container.setVisibility(View.VISIBLE);
			tv_title.setText(getString(R.string.sub_nickname_string));
			// Tags the back button with the current step. The back action itself still goes to the
			// first subscribe step.
			mBackBtn.setTag("nickname");
			View view = getWindow().peekDecorView();
			if (null != view) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		} else if (v == mBackBtn) {
			backToActivity();
		} else if (v == mSubscribeButton) {
			sumbitSubInfo();
		}
	}

	public void closeBoard(Context mcontext) {
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so it can open the keyboard as well
		// as close it.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The Base64 form of the nickname, which is what gets submitted.
	 */
	String nicknameBase64;

	private void sumbitSubInfo() {
		
		mNickName = et_nickName.getText().toString().trim();

		// An empty or whitespace-only nickname stops the submit with a prompt, and nothing is
		// sent.
		if (mNickName.equals("")) {
			Toast.makeText(this, R.string.enter_nickname_placeholder_string, Toast.LENGTH_SHORT).show();
			return;
		} else {
			nicknameBase64 = TorneNexTool.getBase64(mNickName);
			
			// The limit of 12 applies to the encoded text, not to the number of characters typed,
			// so a short name with multi-byte characters can still be rejected.
			if (nicknameBase64.length() > 12) {
				Toast.makeText(this, R.string.error_enter_nickname_length_prompt_string, Toast.LENGTH_SHORT).show();
				return;
			}

			UserConnect activeQQConnect = UserConnectList.getInstance().activedUser;

			// Without an active user connection the submit silently does nothing: no dialog is
			// shown and no request is sent.
			if (null != activeQQConnect) {
				
				// Shows a blocking progress dialog with a timeout of 10. The dialog is dismissed
				// at the top of response(), and if it expires first the user gets a timeout toast.
				ProgressDialogUtils.getInstance().createProgressDialog(RoleSetActivity.this, getString(R.string.wait_string), getString(R.string.subscribing_prompt_string), 10L, new ProgressDialogUtils.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialogUtils progressDialog) {
						TrackerLog.println(TrackerLog.getFileLineMethod(), "subscribe timeout!");
						Toast.makeText(RoleSetActivity.this, R.string.subscribe_timeout_string, Toast.LENGTH_SHORT).show();
					}
				});
			
				// The device password is sent as its MD5 hash. The active user's own password is
				// passed separately as returned by getPassword.
				String sumbitpsw = Util.MD5(passward);
				// The buddy slot is the first valid index that the active user reports for this
				// IMEI. The role goes as its numeric index, and the parameter after the nickname
				// is an empty string.
				HttpsComposer.Subscribe(RoleSetActivity.this, RoleSetActivity.this, activeQQConnect.getUserID(), activeQQConnect.getPassword(), imei, activeQQConnect.getFirstValidBuddyIndex(imei),
						mBuddyRole.getRoleIndex(), sumbitpsw, nicknameBase64, "", device_phone);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both the default back handling and backToActivity run here, so pressing Back also opens
		// the first subscribe step.
		backToActivity();
	}

	private void backToActivity() {
		startActivity(new Intent().setClass(RoleSetActivity.this, Constants.SUBSCRIBE_FIRST_STEP));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}
	
	private void hideSoftInput() {
		View view = getWindow().peekDecorView();
		// The window token can be null before the window is attached. The check keeps the hide
		// call from running without one.
		if (null != view && null != view.getWindowToken()) {
			InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void response(int httpType, int httpState, int errorCode, Object object) {
		TrackerLog.i(TAG, "httpType=" + httpType + "   errorCode=" + errorCode + "  httpsState=" + httpState + "  object=" + object);
		// The dialog is dismissed before the result is inspected, so it closes for every outcome,
		// including unknown states.
		ProgressDialogUtils.getInstance().dismissProgressDialog();
		// A failed state maps a few server error codes to specific prompts. Any other failure code
		// shows nothing and leaves the user on this screen.
		if (httpState == Constants.HTTPS_STATE.FAILED) {
			// server error codes
			switch (errorCode) {
			case Constants.HTTPS_RESPONSE_ERROR.SEC_ERROR:
			case Constants.HTTPS_RESPONSE_ERROR.DEVICE_PWD:
			case Constants.HTTPS_RESPONSE_ERROR.PARAMETER_ERROR:
				Toast.makeText(this, TorneNexTool.getStringFromR(this, R.string.add_follow_fail), Toast.LENGTH_SHORT).show();
				break;
			case Constants.HTTPS_RESPONSE_ERROR.SUBSCRIBED_IN_USERLIST:
				Toast.makeText(this, getString(R.string.had_follow, getString(R.string.device_type)), Toast.LENGTH_SHORT).show();
				break;
			case Constants.HTTPS_RESPONSE_ERROR.SUBSCRIBED_ALREADY:
				Toast.makeText(this, getString(R.string.invite_member_failed_already, getString(R.string.device_type)), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		} else if (httpState == Constants.HTTPS_STATE.TIMEOUT) {
			Toast.makeText(this, R.string.subscribe_timeout_string, Toast.LENGTH_SHORT).show();
		} else if (httpState == Constants.HTTPS_STATE.SUCCESS) {

			UserConnect activeUser = UserConnectList.getInstance().activedUser;
			// Only an object whose exact class is JSONObject is added to the user's buddy list.
			// Even without it, a success state still moves on to BuddyInfoActivity.
			if (object != null && object.getClass().equals(JSONObject.class)) {
				JSONObject json = (JSONObject) object;
				if (activeUser != null) {
					activeUser.AddSubscribeBuddy(json);
				}
			}
			roleSetSuccess(getIntent());
		}

	}

}
