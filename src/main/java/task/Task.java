/*
 * Pairs a task identifier with its TaskData and defines a generic builder for subclasses. Each
 * builder gets a fresh TaskData from newTaskData and stamps it with a random UUID and the creation
 * time. The with-methods then fill in fields fluently, and build hands off to createTask. toString
 * prints the data's descriptive fields one per line.
 */
package task;

import enhance.data.TaskData;

import java.util.UUID;

public abstract class Task {

    private UUID taskId;
    private TaskData taskData;

    public Task(UUID taskId, TaskData taskData) {
        this.taskId = taskId;
        this.taskData = taskData;
    }

    public TaskData getTaskData() {
        return taskData;
    }

    @Override
    public String toString() {
        // Reads the live TaskData on every call, so later changes to it show up; taskId is not
        // included.
        return "Task\n" +
                "[createTime=" + taskData.getCreateTime() + "\n" +
                ",packageName=" + taskData.getPackageName() + "\n" +
                ",iconPath=" + taskData.getIconPath() + "\n" +
                ",coverPath=" + taskData.getCoverPath() + "\n" +
                ",title=" + taskData.getTitle() + "\n" +
                ",description=" + taskData.getDescription() + "\n" +
                ",actionName=" + taskData.getActionName() + "\n" +
                ",triggerScene=" + taskData.getTriggerScene() + "]";
    }

    public static abstract class TaskBuilder<R extends Task, B extends TaskBuilder> {

        /**
         * Field initializers run in declaration order before the constructor body, so taskId,
         * createTime and taskData all exist when initTaskData runs. This means newTaskData is
         * called before any subclass field is initialized, so it must not depend on them.
         */
        public UUID taskId = UUID.randomUUID();
        /**
         * One timestamp is used for both create and update time, so a new task starts with the two
         * equal.
         */
        private long createTime = System.currentTimeMillis();

        public TaskData taskData = newTaskData();

        public TaskBuilder() {
            initTaskData();
        }

        private void initTaskData() {
            taskData.setTaskId(taskId.toString());
            taskData.setCreateTime(createTime);
            taskData.setUpdateTime(createTime);
        }

        public R build() {
            return createTask();
        }

        /**
         * Each with-method writes straight into taskData and returns self(); a subclass's self()
         * returns this so chains stay typed as that subclass's own builder.
         */
        public B withTitle(String title) {
            taskData.setTitle(title);
            return self();
        }

        public B withIconPath(String iconPath) {
            taskData.setIconPath(iconPath);
            return self();
        }

        public B withPackageName(String packageName) {
            taskData.setPackageName(packageName);
            return self();
        }

        public B withActionName(String actionName) {
            taskData.setActionName(actionName);
            return self();
        }

        public B withTriggerScene(String triggerScene) {
            taskData.setTriggerScene(triggerScene);
            return self();
        }

        public B withCoverPath(String coverPath) {
            taskData.setCoverPath(coverPath);
            return self();
        }

        public B withDescription(String description) {
            taskData.setDescription(description);
            return self();
        }

        public abstract B self();

        public abstract R createTask();

        public abstract TaskData newTaskData();
    }
}
