package app.sdk.base;

/**
 * Base type of LoginManager, OrderManager and RoleInfoManager; Callback hears the result of a
 * permission step.
 */
public class BaseManager {
    public interface Callback {
        void onPermissionResult();
    }
}
