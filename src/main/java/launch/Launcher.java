/*
 * Task subtype that can only be built through its nested Builder, since the constructor is
 * private. The builder supplies task data whose launch status starts as the code of
 * LAUNCH_PENDING, and createTask and self both resolve to the builder's own methods.
 */
package launch;

import enhance.data.LaunchStatus;
import enhance.data.TaskData;
import task.Task;

/**
 * 启动器任务：新建的任务数据状态为 LAUNCH_PENDING。
 */
public final class Launcher extends Task {

	private Launcher(Builder builder) {
		super(builder.taskId, builder.taskData);
	}

	public final static class Builder extends Task.TaskBuilder {

		public Builder() {
			super();
		}

		@Override
		public Task createTask() {
			return createLauncher();
		}

		@Override
		public Task.TaskBuilder self() {
			return getThis();
		}

		@Override
		public TaskData newTaskData() {
			TaskData taskData = new TaskData();
			taskData.setLaunchStatus(LaunchStatus.LAUNCH_PENDING.code);
			return taskData;
		}

		public Launcher createLauncher() {
			return new Launcher(this);
		}

		public Builder getThis() {
			return this;
		}
	}
}
