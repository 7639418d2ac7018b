/*
 * Runs an EfunCommand off the main thread: asynExecute shows a progress dialog only when the
 * command has a message, runs execute on a new thread, then posts to the main looper to close the
 * dialog and call the command's callback. The single instance shares one main-looper Handler.
 */
package com.pritalio.core.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * 非同步執行 EfunCommand：背景執行 execute()，於主執行緒關閉進度框並回呼
 */
public class EfunCommandExecute {

	private static final EfunCommandExecute instance = new EfunCommandExecute();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static EfunCommandExecute getInstance() {
		return instance;
	}

	public void asynExecute(Context context, final EfunCommand cmd) {
		final ProgressDialog dialog = TextUtils.isEmpty(cmd.getCommandMsg()) ? null
				: ProgressDialog.show(context, null, cmd.getCommandMsg(), true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					cmd.execute();
				} catch (Exception e) {
					PritalioLogUtil.logE(e);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (cmd.getCallback() != null) {
							cmd.getCallback().cmdCallBack(cmd);
						}
					}
				});
			}
		}).start();
	}
}
