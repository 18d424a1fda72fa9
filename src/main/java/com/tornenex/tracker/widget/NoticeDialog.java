/*
 * A two-button dialog whose setters return the dialog itself. A caller can set the title, text,
 * button labels and listeners in one chain and then call show. getInstance builds a new dialog on
 * each call; there is no shared instance.
 */
package com.tornenex.tracker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xinke.tracker.R;

/**
 * A dialog with a title, one line of text and two buttons.
 */
public class NoticeDialog extends Dialog {

	private final TextView mTitle;
	private final TextView mText1;
	private final Button mButtonLeft;
	private final Button mButtonRight;

	private NoticeDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android accepts window features only before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notice);
		// Views are looked up once here, so the setters work before the dialog is shown.
		mTitle = findViewById(R.id.notice_title_tv);
		mText1 = findViewById(R.id.notice_text1_tv);
		mButtonLeft = findViewById(R.id.notice_left_btn);
		mButtonRight = findViewById(R.id.notice_right_btn);
	}

	public static NoticeDialog getInstance(Context context) {
		return new NoticeDialog(context);
	}

	public NoticeDialog setTitleText(String text) {
		mTitle.setText(text);
		return this;
	}

	public NoticeDialog setText1(String text) {
		mText1.setText(text);
		return this;
	}

	public NoticeDialog setButtonLeftText(String text) {
		mButtonLeft.setText(text);
		return this;
	}

	public NoticeDialog setButtonRightText(String text) {
		mButtonRight.setText(text);
		return this;
	}

	public NoticeDialog setButtonLeftClickListener(View.OnClickListener listener) {
		// The buttons do not close the dialog by themselves; a listener that should close it must
		// call dismiss.
		mButtonLeft.setOnClickListener(listener);
		return this;
	}

	public NoticeDialog setButtonRightClickListener(View.OnClickListener listener) {
		mButtonRight.setOnClickListener(listener);
		return this;
	}
}
