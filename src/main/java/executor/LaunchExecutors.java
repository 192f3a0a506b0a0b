package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 
 * 启动 SDK 使用的执行器：主线程 Handler、工作线程池和延迟任务队列。
 *
 */
public final class LaunchExecutors {

	public final Handler mainHandler;
	public final Executor executor;
	public final TaskDispatcher dispatcher;
	public final DelayedTaskQueue scheduler;
	
	@SuppressWarnings("WeakerAccess")
	public LaunchExecutors() {
		mainHandler = new Handler(Looper.getMainLooper());
		executor = createExecutor();
		// Due tasks from the delayed queue run on this same worker pool.
		scheduler = new DelayedTaskQueue(executor);
		// The default dispatcher posts to the main thread, not to the worker pool or the delayed
		// queue.
		dispatcher = new TaskDispatcher() {
			@Override
			public void dispatch(DelayedTask delayedTask) {
				postTask(delayedTask);
			}
		};
	}
	
	public Executor getExecutor() {
		return executor;
	}
	
	public TaskDispatcher getDispatcher() {
		return dispatcher;
	}
	
	public DelayedTaskQueue getScheduler() {
		return scheduler;
	}
	
	/** Stands For CPU Cores, limit workers to {@link #CORE_POOL_MIN} to {@link #CORE_POOL_MAX} */
	private static final int CORE_POOL_MIN = 2;
	private static final int CORE_POOL_MAX = 4;
	
	/** 创建固定大小的工作线程池。 */
	public final Executor createExecutor() {

		// Processors minus one, clamped to 2..4: 8 cores gives 4, 4 cores gives 3, 2 cores gives
		// 2.
		final int coreSize = Math.max(CORE_POOL_MIN, Math.min(Runtime.getRuntime().availableProcessors() - 1, CORE_POOL_MAX));

		// Keep 'coreSize' worker threads alive。
		// Unbounded queue on which at most 'coreSize' tasks will ever be running。
		return new ThreadPoolExecutor(coreSize, coreSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new SerialThreadFactory());
	}
	
	public void postTask(DelayedTask delayedTask) {
		// The delay counts from this call, not from the task's own deadline.
		mainHandler.postDelayed(delayedTask, delayedTask.getDelayMillis());
	}
}
