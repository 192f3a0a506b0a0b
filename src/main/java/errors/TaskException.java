/*
 * Checked exception that wraps another Throwable as its cause.
 */
package errors;

/**
 * 任务异常。
 *
 */
public class TaskException extends Exception {
	
	public TaskException(Throwable t) {
		super(t);
	}
}
