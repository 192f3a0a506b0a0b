/*
 * Rethrows a TaskException inside a SafeTask on the shared worker pool, so SafeTask logs and
 * reports it away from the caller's thread.
 */
package errors;

import enhance.notification.Dispatcher;
import executor.SafeTask;

public final class ErrorReporter {

	/** 在线程池中重新抛出该异常，由 SafeTask 记录并上报。 */
	public static void report(final TaskException taskException) {
		SafeTask reportTask = new SafeTask() {
			@Override
			public void doRun() throws TaskException {
				throw taskException;
			}
		};
		
		Dispatcher.getInstance().getExecutors().getExecutor().execute(reportTask);
	}
}
