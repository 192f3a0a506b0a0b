package enhance.data;

/**
 * One launch task record: what to launch, why, and how far the launch got. TaskStore saves it.
 */
public class TaskData {

    String taskId;
    long createTime;
    long updateTime;
    String title;
    String iconPath;
    String coverPath;
    String packageName;
    String actionName;
    String triggerScene;
    String description;
    int launchStatus;
    long launchTime;
    String launchedPackage;
    long launchSucceedTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getTriggerScene() {
        return triggerScene;
    }

    public void setTriggerScene(String triggerScene) {
        this.triggerScene = triggerScene;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLaunchStatus() {
        return launchStatus;
    }

    public void setLaunchStatus(int launchStatus) {
        this.launchStatus = launchStatus;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setLaunchedPackage(String launchedPackage) {
        this.launchedPackage = launchedPackage;
    }

    public void setLaunchSucceedTime(long launchSucceedTime) {
        this.launchSucceedTime = launchSucceedTime;
    }
}
