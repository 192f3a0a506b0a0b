/*
 * Builds Action instances by reflection. A type number is looked up in ActionInfo, and the class
 * name found there is instantiated through Reflector. Lists are built from fixed type arrays,
 * skipping any type that yields no Action.
 */
package ad.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.util2.Reflector;

/**
 * 动作注册表
 * 根据 - ActionInfo应用上了具体的动作
 */
public class ActionRegistry {

    /**
     * Fed to buildActions, whose result keeps this order; the extended list is the default list
     * plus type 7.
     */
    private static final int[] extendedActionTypes = {1, 2, 3, 7};
    private static final int[] defaultActionTypes = {1, 2, 3};

    @Nullable
    public static Action getActionByName(String actionClazzName) {
        Object object = Reflector.newInstance(actionClazzName, null);
        // Anything Reflector returns that is not an Action, null included, becomes null.
        return (object instanceof Action) ? (Action) object : null;
    }

    @Nullable
    public static Action getActionByType(int actionType) {
        ActionInfo actionInfo = ActionInfo.getByType(actionType);
        return (actionInfo != null) ? getActionByName(actionInfo.actionName) : null;
    }

    public static List<Action> getDefaultActions() {
        return buildActions(defaultActionTypes);
    }

    public static List<Action> getExtendedActions() {
        return buildActions(extendedActionTypes);
    }

    @Nullable
    private static List<Action> buildActions(@NonNull int[] actionTypes) {
        // Null only for an empty array; both arrays above are non-empty, so the public getters get
        // a list, possibly empty.
        if (actionTypes.length == 0) {
            return null;
        }

        List<Action> actionList = new ArrayList<>();
        for (int type : actionTypes) {
            Action action = getActionByType(type);
            if (action != null) {
                actionList.add(action);
            }
        }
        return actionList;
    }

}
