/*
 * Holds the settings for one foreground task: a priority that defaults to 0, a lock with one of
 * its wait conditions, and the task itself. Each setter returns the same instance, so a config can
 * be built in one chained expression.
 */
package config;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import executor.ForegroundTask;

/** 
 * 任务相关配置。
 *
 */
public class TaskConfig {

	/** 任务优先级。 */
	public int priority = 0;
	/** 线程锁。 */
	public Lock lock;
	/** 锁的等待条件。 */
	public Condition condition;
	/** 任务。 */
	public ForegroundTask task;
	
	
	/**
	 * The value is stored as given, without checks; null is accepted.
	 */
	public TaskConfig setTask(ForegroundTask task) {
		this.task = task;
		return this;
	}
	
	public ForegroundTask getTask() {
		return this.task;
	}
	
	public Lock getLock() {
		return this.lock;
	}
	
	public int getPriority() {
		return this.priority;
	}
	
	public TaskConfig setLock(Lock l) {
		this.lock = l;
		return this;
	}
	
	public Condition getCondition() {
		return this.condition;
	}
	
	public TaskConfig setCondition(Condition condition) {
		this.condition = condition;
		return this;
	}
	
	public TaskConfig setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
