package im.fenqi.module.js;

import android.os.Bundle;

import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;

/**
 * The activity that holds the page stack; pages push, pop and reset it through this.
 */
public interface StackHost {

    void OAuthAccount(LoginArgs loginArgs);

    /**
     * True when the host handled the gesture change itself.
     */
    boolean enableGesture(boolean enable, String type);

    void popStack(String groupId, boolean refresh);

    void pushStack(Bundle info);

    void pushStack(Bundle info, boolean fromLoginPage);

    void resetStacks(ArrayList<StackInfo> stacks);
}
