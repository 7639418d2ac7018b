/*
 * Carries a command's callback and progress message for EfunCommandExecute, which reads both
 * around its call to execute.
 */
package com.pritalio.core.task.command.abstracts;

import com.pritalio.core.task.EfunCommandCallBack;

import java.io.Serializable;

/**
 * 命令基類：execute() 在背景執行，結果由 getResponse() 取得，完成後回呼 callback
 */
public abstract class EfunCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * transient, so the callback is not serialized with the command and is null after
	 * deserialization.
	 */
	private transient EfunCommandCallBack callback;
	// 執行中顯示的進度訊息，空則不顯示
	private String commandMsg;

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}
}
