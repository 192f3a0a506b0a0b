package ad.action;

/**
 * The click actions by type: -1 the ad's deep link, -3 and -4 the promoted app when it is
 * installed (main action of a card click, fallback of a button click), 3 the landing page inside
 * the app. Other types (1, 2, 7) have no action of their own: the dispatcher opens the market or
 * the browser for them.
 */
public class ActionInfo {
    private static final String PACKAGE = "com.brivatix.mads.action.actiontype.";

    public final int actionType;
    public final String actionName;

    private ActionInfo(int actionType, String simpleName) {
        this.actionType = actionType;
        this.actionName = PACKAGE + simpleName;
    }

    public static ActionInfo getByType(int actionType) {
        switch (actionType) {
            case -1:
                return new ActionInfo(actionType, "ActionTypeDeepLink");
            case -3:
            case -4:
                return new ActionInfo(actionType, "ActionTypeInstalledApp");
            case 3:
                return new ActionInfo(actionType, "ActionTypeWebInternal");
            default:
                return null;
        }
    }
}
