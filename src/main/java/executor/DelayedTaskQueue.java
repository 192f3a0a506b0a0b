/*
 * Runs delayed tasks one at a time in deadline order. dispatch queues a task and starts drain on
 * the shared pool only when no drain is waiting, no drain has been submitted, and no active task
 * will call drain when it ends. drain waits until the head task is due and passes it to this
 * queue's executor; QueuedTask.run then calls drain again once that task ends.
 */
package executor;

import java.util.PriorityQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import enhance.notification.Dispatcher;
import errors.ErrorReporter;
import errors.TaskException;

/** 支持延迟执行的工作队列：按剩余延时排序，到期后逐个交给 executor 执行。 */
public class DelayedTaskQueue implements TaskDispatcher {

	public final ReentrantLock lock;
	public final Condition available;
	// 队列，所有这些元素都必须实现 Delayed 接口。
	public final PriorityQueue<QueuedTask> queue;
	public final Executor executor;
	public volatile QueuedTask activeTask; // 正在执行的任务，为 null 表示无活动任务。
	public Thread runningThread;
	private boolean drainerPending; // 已提交但尚未取得锁的 drain 任务，受 lock 保护。

	@SuppressWarnings("WeakerAccess")
	public DelayedTaskQueue(Executor executor) {
		this.lock = new ReentrantLock();
		this.available = lock.newCondition();
		this.queue = new PriorityQueue<QueuedTask>();
		this.executor = executor;
	}

	@Override
	public void dispatch(DelayedTask delayedTask) {
		ReentrantLock lock = this.lock;
		lock.lock();
		try {
			QueuedTask q = new QueuedTask(this, delayedTask);
			queue.add(q);
			// Only a new head can shorten the current wait, so a task placed further back needs no
			// action.
			if (q != queue.peek()) {
				// 新任务不在队首，无需处理
				return;
			}
			if (runningThread != null) {
				// 已有线程在等待队首任务，唤醒它重新计算等待时间
				available.signal();
			} else if (activeTask != null || drainerPending) {
				// 当前任务结束后会继续取队列
				return;
			} else {
				Runnable runner = new Runnable() {
					@Override
					public void run() {
						DelayedTaskQueue.this.drain();
					}
				};
				Executor commonExecutor = Dispatcher.getInstance().getExecutors().getExecutor();
				commonExecutor.execute(runner);
				// The flag is set while the lock is still held, so drain, which clears it, cannot
				// run before it is set.
				drainerPending = true;
			}
		} finally {
			lock.unlock();
		}
	}

	@SuppressWarnings("WeakerAccess")
	public void drain() {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			// Clearing these lets a later dispatch start a new drain if this one returns on an
			// empty queue.
			activeTask = null;
			drainerPending = false;
			for (; ; ) {
				QueuedTask first = queue.peek();
				if (first == null)
					return;
				long delay = first.getDelay(TimeUnit.NANOSECONDS);
				if (delay <= 0) {
					// 已到期
					activeTask = queue.poll();
					executor.execute(activeTask);
					return;
				}
				// has delay
				runningThread = Thread.currentThread();
				try {
					// awaitNanos releases the lock, so dispatch can add a nearer head and signal;
					// the loop then recomputes the wait. For example, while this drain waits 500
					// ms for A, a task B dispatched with 100 ms runs first.
					available.awaitNanos(delay);
				} catch (Throwable e) {
					queue.clear();
					ErrorReporter.report(new TaskException(e));
				}
				runningThread = null;
			}
		} finally {
			lock.unlock();
		}
	}

	public static class QueuedTask implements Runnable, Delayed {
		public final DelayedTask task;
		public final DelayedTaskQueue owner;

		public QueuedTask(DelayedTaskQueue schedule, DelayedTask task) {
			this.owner = schedule;
			this.task = task;
		}

		@Override
		public void run() {
			try {
				task.run();
			} finally {
				// Runs in finally so that the next task is picked even if this one throws.
				owner.drain();
			}
		}

		@Override
		public int compareTo(Delayed o) {
			return compareDelay((Delayed)o);
		}

		@Override
		public long getDelay(TimeUnit unit) {
			return task.getDelay(unit);
		}
		
		public int compareDelay(Delayed delayed) {
			return this.task.compareDelay(delayed);
		}
	}
}
