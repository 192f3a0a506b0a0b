package executor;

/** 
 * 前景任务：运行时以 "foreground" 调用 dispatchOn。
 *
 */
public abstract class ForegroundTask extends DelayedTask {
	
	public final String name = "foreground";
	
	@Override
	public void run() {
		// Every run dispatches under the fixed name "foreground"; subclasses decide the rest.
		dispatchOn(name);
	}
	
	public abstract void dispatchOn(String name);
}
