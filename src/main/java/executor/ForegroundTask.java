package executor;

/** 
 * 前景任务：运行时以目标包名调用 dispatchOn。
 *
 */
public abstract class ForegroundTask extends DelayedTask {
	
	/** The target package, set by LaunchRequester. */
	public String name;
	
	@Override
	public void run() {
		dispatchOn(name);
	}
	
	public abstract void dispatchOn(String name);
}
