/*
 * Shows a small dialog-style screen that saves an image file into the DCIM folder, or cancels. The
 * file's path arrives as the "file" extra. Save copies that file to DCIM under the same file name.
 * The screen closes after any button press, and after any touch the activity itself receives.
 */
package com.tornenex.tracker;

import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tornenex.tracker.manager.TorneNexApplication;
import com.tornenex.tracker.utils.TrackerLog;
import com.xinke.tracker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 保存图片弹出框
 * 
 */
public class SelectPicPopActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_save, btn_cancel;
	private LinearLayout layout;
	/**
	 * Full path of the source image from the "file" extra. It also supplies the target file name.
	 */
	private String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_picture_dialog);
		TorneNexApplication.getInstance().addActivity(this);
		filename = this.getIntent().getStringExtra("file");

		this.btn_save = this.findViewById(R.id.btn_take_photo);
		this.btn_cancel = this.findViewById(R.id.btn_cancel);
		this.layout = this.findViewById(R.id.pop_layout);

		// The inner layout takes its own clicks, so tapping inside the dialog shows a hint to tap
		// outside to close, instead of closing the screen.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
		this.btn_cancel.setOnClickListener(this);
		this.btn_save.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TorneNexApplication.getInstance().removeActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// The target is DCIM plus the part of the source path after the last "/". For example,
			// "/a/b/pic.jpg" is copied to ".../DCIM/pic.jpg".
			if (copyFile(filename, getFilePath(getFileName(filename)))) {
				Toast.makeText(this, getString(R.string.save_image_succ), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.save_image_fail), Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
		// Runs after every branch, so the screen closes after both save and cancel.
		this.finish();

	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public boolean copyFile(String oldPath, String newPath) {
		// Returns false when either path is null, when the source does not exist, or when any
		// exception occurs while opening, reading or writing. It returns true otherwise.
		boolean result = true;
		TrackerLog.println(TrackerLog.getFileLineMethod(), "oldpath:" + oldPath + "newpath:" + newPath);
		if (oldPath != null && newPath != null) {
			int bytesum = 0;
			int byteread = 0;
			try {
				File oldfile = new File(oldPath);
				if (oldfile.exists()) { // 文件存在时
					try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
							FileOutputStream fs = new FileOutputStream(newPath)) {
						// Copies in 1024-byte chunks. Only byteread bytes of each chunk are
						// written, so a short final read, such as 300 bytes, is written as exactly
						// 300 bytes.
						byte[] buffer = new byte[1024];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
						fs.flush();
					}
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	private String getFilePath(String filename) {
		TrackerLog.println(TrackerLog.getFileLineMethod(), "filename:" + filename);
		String setfilepath = null;
		// With mounted external storage, the file goes to the public DCIM directory. Otherwise the
		// path is built from the parent of the external storage directory plus "DCIM".
		if (ExistSDCard()) {
			File fdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if (fdir != null) {
				setfilepath = fdir.getPath() + "/" + filename;
			}
		} else {
			File datadir = Environment.getExternalStorageDirectory();
			if (null != datadir) {
				File exdatadir = datadir.getParentFile();
				if (null != exdatadir) {
					setfilepath = exdatadir.getPath() + File.separator + Environment.DIRECTORY_DCIM + "/" + filename;
				}

			}

		}
		return setfilepath;
	}

	private boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	
    public String getFileName(String pathandname){  
           
        // Returns everything after the last "/", or null if the path has no "/".
        int start=pathandname.lastIndexOf("/");
           
        if(start!=-1){  
            return pathandname.substring(start+1,pathandname.length());  
        }else{  
            return null;  
        }           
    } 
}
