/*
 * Downloads a new APK while a progress dialog blocks the screen, then hands it to the system
 * installer. checkUpdateInfo shows the dialog and starts a thread that requests the file once to
 * learn its length, preallocates the target file and starts one FileDownLoadThread per block. Each
 * block thread resumes from a position saved in its own progress file, writes its range into the
 * shared file and reports through mHandler, which updates the dialog, installs on completion, or
 * offers continue and close buttons on error. The object must be built on a thread with a Looper,
 * since mHandler binds to the constructing thread.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.NetWorkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	
	
	// 文件存储   
	private static final String savePath = "/sdcard/updatelogisticsdriver/";
	
	
	/**
	 * The APK always goes to this one fixed path, so each download overwrites the previous file in
	 * place.
	 */
	private static  final String saveFileName = savePath + "UpdateDemoRelease.apk";

	// 下载状态
	private static final int DOWN_UPDATE = 1; 
	/**
	 * Message codes for mHandler, sent from download threads and handled on the handler's thread.
	 */
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	
	private String msg;
	private String version;
	private String apkUrl; //下载地址
	private Context mContext;
	private boolean interceptFlag = false;

	private Thread downLoadThread;
	/**
	 * Percent written by download threads and read by mHandler on DOWN_UPDATE; the dialog shows
	 * whatever value is current when the message is handled.
	 */
	private int progress;
	
	public UpdateManager(Context context,String apkUrl,String msg,String version) {
		this.apkUrl = apkUrl;
		this.mContext = context;
		this.msg = msg;
		this.version = version;
	}

	/**
	 * Starts the whole flow; calling it again builds a new dialog and a new download run.
	 */
	public void checkUpdateInfo() {
		showDownloadDialog();
	}

	AppUpdateProgressDialog dialog;
	
	/**
	 * 弹出自定义更新提示框
	 */
	private void showDownloadDialog() {
		dialog = new AppUpdateProgressDialog(mContext,msg, version);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallows the first Back press so the dialog stays open during the download;
				// repeated events from a held key return false and get default handling.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
					Toast.makeText(mContext,"正在下载请稍后",Toast.LENGTH_SHORT).show();
					return true;
				}else{
					return false;
				}

			}
		});
		dialog.show();
		downloadApk();
	}
	/**
	 * 下载apk的线程
	 */
	private void downloadApk() {
		// The continue button also calls this, so each call starts a fresh run that resumes from
		// the saved progress files.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 下载APP apk线程
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				// This first connection only supplies the response code and total length; the data
				// itself is fetched by the block threads, and any code other than 200 ends the run
				// without a message to mHandler.
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				int threadCount = 1;// 表示用多少个线程下载
				File apkFile = new File(saveFileName);
				if(conn.getResponseCode()==200){
					int length = conn.getContentLength();// 获取文件的总长度
					RandomAccessFile rafAccessFile = new RandomAccessFile(apkFile, "rw");
					rafAccessFile.setLength(length);// 本地创建一个与服务器同样大小的文件
					// 根据总长度和线程数得出 没一个线程下载的区间
					int blockSize = length / threadCount;
					for (int i = 0; i < threadCount; i++) {
						// With length 1000 and threadCount 1, blockSize is 1000 and block 0 covers
						// bytes 0 to 999, because block 0 is always stretched to length - 1.
						int startIndex = i * blockSize;
						int endIndex = (i + 1) * blockSize-1;
						if (i == 0) {// 第一个线程下载到文件末尾
							endIndex = length - 1;
						}
						Log.d("TAG", "线程id:::" + i + "理论下载的位置:" + startIndex + "-----" + endIndex);
						new  FileDownLoadThread(apkFile,startIndex, endIndex, i).start();
					}
					rafAccessFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	/** 
	 * 下载apk的子线程
	 */
	class FileDownLoadThread extends Thread {
		private int startIndex;// 开始位置
		private int endIndex;// 结束位置
		private int threadId;
		int currentThreadPosition;
		private int pbMaxSize;
		private int pblastPostion;
		private File apkFile;
		public FileDownLoadThread(File file,int startIndex, int endIndex, int threadId) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.threadId = threadId;
			apkFile = file;
		}

		@Override
		public void run() {
			try {
				// pbMaxSize is end minus start, e.g. 999 for block 0 to 999, and the percentage
				// below divides by it.
				pbMaxSize = endIndex - startIndex;
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(10000);
				// The progress file name combines package name, version and block id, so a
				// different version starts over while a retry of the same version resumes.
				File progressFile = new File(Environment.getExternalStorageDirectory() + "/" + BaseApplication.getApplication().getPackageName() + version + threadId + ".txt");
				if (progressFile.exists() && progressFile.length() > 0) {
					FileInputStream fis = new FileInputStream(progressFile);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					// Resume example: if the file holds 400 for block 0 to 999, pblastPostion
					// becomes 400, the Range header asks for bytes=400-999 and the file pointer
					// seeks to 400.
					int lastPosition = Integer.parseInt(br.readLine());
					pblastPostion = lastPosition - startIndex;
					startIndex = lastPosition;
					fis.close();
					Log.d("TAG", "线程id::"+threadId+"真实下载的位置:" + startIndex + "-----" + endIndex);
				}
				// 设置部分下载
				conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + endIndex);
				conn.setAllowUserInteraction(true);
				RandomAccessFile fos = new RandomAccessFile(apkFile, "rw");
				fos.seek(startIndex);
				int code = conn.getResponseCode();
				// By Java precedence this reads code == 206 || (code == 200 && startIndex == 0): a
				// full 200 reply is accepted only when writing from byte 0, since its bytes would
				// otherwise land at the wrong offset.
				if (code == 206 || code == 200 && startIndex == 0) {// 200 代表整个文件的大小 206代表文件的一部分
					InputStream in = conn.getInputStream();
					byte[] buffer = new byte[1024 * 1024];
					int total = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						currentThreadPosition = startIndex + total;
						// The absolute position is rewritten from offset 0 after every chunk in
						// rwd mode, so it reaches storage each time; positions only grow, so each
						// number is at least as long as the last and no stale digits remain.
						RandomAccessFile raff = new RandomAccessFile(progressFile, "rwd");
						raff.write(String.valueOf(currentThreadPosition).getBytes());
						raff.close();
						// Example: resumed at 400 with 300 more bytes read and pbMaxSize 999,
						// progress is 700 / 999 * 100 truncated to 70.
						progress = (int) ((float) (pblastPostion + total) / pbMaxSize * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					in.close();
					fos.close();
					synchronized (FileDownLoadThread.class) {
						// The class lock makes block threads check completion one at a time; for
						// block 0 to 999 a final position of 1000 passes, and deleting the
						// progress file makes a later run start fresh.
						if (endIndex > 0 && currentThreadPosition >= endIndex) {
							progressFile.delete();
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
					}
				} else {// 断点无效（200 或 416）：丢弃进度，继续下载时从头开始
					fos.close();
					// Deleting the progress file here makes the next continue request its block
					// from the original start.
					progressFile.delete();
					mHandler.sendEmptyMessage(DOWN_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	}

  /**
	 * 处理下载进度、完成和出错
	 */
	private Handler mHandler = new Handler() {
		// Runs on the thread that built this object; DOWN_UPDATE shows the latest shared progress
		// value, and DOWN_OVER closes the dialog before installing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
					dialog.setProgress(progress);
				break;
			case DOWN_OVER:
				dialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				// On error the continue button is shown; close ends the app through
				// BaseActivity.exit, which needs mContext to be a BaseActivity, while continue
				// restarts the download only when the network check passes and hides the button
				// again.
				dialog.setHideContineButton(false);
				dialog.setOnCloseListener(new AppUpdateProgressDialog.OnCloseListener() {
					@Override
					public void onCloseDownClick(Dialog dialog) {
						dialog.dismiss();
						((BaseActivity)mContext).exit();
					}

					@Override
					public void onContinueDownClick() {
						if(NetWorkInfo.isNetAvailable(mContext,true)){
							dialog.setHideContineButton(true);
							downloadApk();
						}else {
							Toast.makeText(mContext,"网络故障,确认网络的连通",Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The toast text depends only on whether a network is currently available, not on
				// which failure occurred.
				if(NetWorkInfo.isNetAvailable(mContext,true)){
					Toast.makeText(mContext,"网络连接异常,请重新连接",Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext,"网络故障,确认网络的连通",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 安装APK文件
	 */

	private void installApk() {
		File apkfile = new File(saveFileName);
		// A missing APK returns silently, with the dialog already dismissed by DOWN_OVER.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// From Android N on, handing another app a file URI is rejected, so the APK goes through
		// FileProvider with a content URI and read permission; earlier versions use the plain file
		// URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(mContext, "com.example.xylogisticsDriver.fileprovider", apkfile);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(contentUri,"application/vnd.android.package-archive");
		}else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		mContext.startActivity(i);
		// System.exit ends this process immediately after the installer activity is started.
		System.exit(0);
	}

}
