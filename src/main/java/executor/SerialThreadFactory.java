/*
 * Creates pool threads named with a running counter, starting at 0, and the creation time in
 * milliseconds, so workers can be told apart by the order they were created.
 */
package executor;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂。
 * 用于创建新的线程 new thread created by factory.
 * 
 *
 */
public class SerialThreadFactory implements ThreadFactory {

	public int threadCount = 0;
	
	public SerialThreadFactory() {
		super();
	}
	
	@Override
	public Thread newThread(Runnable r) {
		// 创建新线程操作
		Thread thread = new Thread(r);
		thread.setName("LAUNCH_SDK:thread_serial-executor-" + (threadCount++) + "-" + System.currentTimeMillis());
		return thread;
	}
}
