/*
 * Single-method contract for handing off a DelayedTask to be run.
 */
package executor;

/** 任务分发接口。 */
public interface TaskDispatcher {
	
	void dispatch(DelayedTask delayedTask);
}
