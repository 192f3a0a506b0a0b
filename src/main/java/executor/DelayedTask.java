/*
 * Base for runnables that run after a delay. The deadline is set at construction, and getDelay
 * measures it against the current clock, which lets priority queues order tasks by the time they
 * have left.
 */
package executor;

import androidx.annotation.NonNull;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 带延时的任务包装定义。
 *
 */
public abstract class DelayedTask implements Runnable, Delayed {
	
	public long delayMillis;
	public long deadline; // (System.currentTimeMillis() + delayMillis)
	
	public DelayedTask() {
		this(0);
	}
	
	public DelayedTask(long delayMillis) {
		if (delayMillis < 0) {
			throw new RuntimeException("delay time can not < 0");
		}
		this.delayMillis = delayMillis;
		// The delay counts from construction, not from dispatch: a task built at time T with 300
		// returns 200 ms from getDelay at T+100.
		this.deadline = System.currentTimeMillis() + delayMillis;
	}
	
	public long getDelayMillis() {
		return this.delayMillis;
	}
	
	@Override
	public int compareTo(Delayed o) {
		return compareDelay((Delayed)o);
	}

	@Override
	public long getDelay(TimeUnit unit) {
		return unit.convert(this.deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
	}
	
	public int compareDelay(Delayed delayed) {
		// Returns -1 only when this task has strictly less time left; equal delays give 1, so two
		// tasks never compare as equal.
		if (this.getDelay(TimeUnit.MILLISECONDS) - delayed.getDelay(TimeUnit.MILLISECONDS) < 0) {
			return -1;
		}
		return 1;
	}

	@Override
	@NonNull
	public String toString() {
		return hashCode() + "delay: " + delayMillis;
	}
}
