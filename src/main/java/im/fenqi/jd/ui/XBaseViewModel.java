/*
 * Base view model that requests page stack changes by posting to two events, which
 * MvvmBaseFragment observes and forwards to its StackHost. Because it uses postValue, these calls
 * can come from any thread.
 */
package im.fenqi.jd.ui;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import im.fenqi.common.base.BaseViewModel;
import im.fenqi.common.base.SingleLiveEvent;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.module.js.model.StackInfo;

public class XBaseViewModel extends BaseViewModel {

    public XBaseViewModel(@NonNull Application application) {
        super(application);
    }

    public SingleLiveEvent<Bundle> pushStackData = new SingleLiveEvent<>();

    public SingleLiveEvent<String> popStackData = new SingleLiveEvent<>();

    public void popStack(String groupId) {
        popStackData.postValue(groupId);
    }

    public void pushStack(Bundle bundle) {
        pushStackData.postValue(bundle);
    }

    /**
     * Wraps the URL in a StackInfo and pushes the bundle that SalesPageFragment builds from it.
     */
    public void pushStack(String url) {
        StackInfo stackInfo = new StackInfo();
        stackInfo.setUrl(url);
        pushStack(SalesPageFragment.PageBundle(stackInfo));
    }


}
