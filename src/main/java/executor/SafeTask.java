/*
 * Wraps work so that a TaskException from doRun never leaves run: the stack trace of its cause is
 * logged and sent as an analytics event with a message detail. Other exceptions still propagate.
 */
package executor;

import android.text.TextUtils;

import java.util.HashMap;

import enhance.notification.Analytics;
import errors.TaskException;
import app.helper.Logger;
import app.helper.StackTraces;

/** 
 * 安全的任务执行包装：doRun() 抛出的 TaskException 不向外传播，只记录日志并上报。
 *
 */
public abstract class SafeTask implements Runnable {
	
	@Override
	public void run() {
		
		try {
			doRun();
		} catch (TaskException e) {
			String message = StackTraces.stackTraceToString(e.getCause());
			// A cause with an empty stack trace is dropped without logging or reporting.
			if (TextUtils.isEmpty(message)) {
				return;
			}
			
			HashMap<String, String> details = new HashMap<String, String>();
			details.put("message", message);
			String msg = "task exception:" + message;
			Logger.logDebug(msg);
			Analytics.reportEvent("LAUNCH_SDK", "exception", details);
		}
	}

	public abstract void doRun() throws TaskException;
}
