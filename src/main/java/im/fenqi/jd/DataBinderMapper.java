/*
 * Resolves this module's data-binding layouts to their binding classes. A layout resource id is
 * first mapped through layoutIdMap to a local constant. The tag on the root view, of the form
 * "folder/name_0", then selects the exact class; a layout with a v21 variant has two tags and two
 * classes. collectDependencies lists the mappers of the library modules that handle layouts this
 * one does not know. The two inner tables map tags back to layout ids and binding-variable ids to
 * names.
 */
package im.fenqi.jd;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.CommonDataBinderMapper;
import im.fenqi.jd.binding.ActivityLoginBindingImpl;
import im.fenqi.jd.binding.ActivitySettingBindingImpl;
import im.fenqi.jd.binding.AdPagerBindingImpl;
import im.fenqi.jd.binding.CustomActionbarBindingAltImpl;
import im.fenqi.jd.binding.CustomActionbarBindingImpl;
import im.fenqi.jd.binding.EntryGuideListItemBindingImpl;
import im.fenqi.jd.binding.FragmentJdEntryBindingImpl;
import im.fenqi.jd.binding.IntentionBindingImpl;
import im.fenqi.jd.binding.JdEntryListTitleBindingImpl;
import im.fenqi.jd.binding.MyPageBinding;
import im.fenqi.jd.binding.PrivilegeItemBindingImpl;
import im.fenqi.jd.binding.UserLevelBindingImpl;
import im.fenqi.jd.binding.WithdrawBindingImpl;
import im.fenqi.module.feedback.FeedbackDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * means "not a layout of this module".
     */
    final static int LAYOUT_ACTIVITYLOGIN = 1;

    final static int LAYOUT_ACTIVITYSETTING = 2;

    final static int LAYOUT_CUSTOMACTIONBAR = 3;

    final static int LAYOUT_FRAGMENTJDENTRY = 4;

    final static int LAYOUT_FRAGMENTMY = 5;

    final static int LAYOUT_JDENTRYGUIDELISTITEM = 6;

    final static int LAYOUT_JDENTRYTIPSLISTITEM = 7;

    final static int LAYOUT_LAYOUTADPAGER = 8;

    final static int LAYOUT_LAYOUTINTENTION = 9;

    final static int LAYOUT_LAYOUTJDENTRYLISTTITLE = 10;

    final static int LAYOUT_LAYOUTUSERLEVEL = 11;

    final static int LAYOUT_LAYOUTWITHDRAW = 12;

    /**
     * Sized for the twelve layouts; turns an R.layout id into its local constant.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(12);
    static {
        layoutIdMap.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        layoutIdMap.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        layoutIdMap.put(R.layout.custom_actionbar, LAYOUT_CUSTOMACTIONBAR);
        layoutIdMap.put(R.layout.fragment_jd_entry, LAYOUT_FRAGMENTJDENTRY);
        layoutIdMap.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
        layoutIdMap.put(R.layout.jd_entry_guide_list_item, LAYOUT_JDENTRYGUIDELISTITEM);
        layoutIdMap.put(R.layout.jd_entry_tips_list_item, LAYOUT_JDENTRYTIPSLISTITEM);
        layoutIdMap.put(R.layout.layout_ad_pager, LAYOUT_LAYOUTADPAGER);
        layoutIdMap.put(R.layout.layout_intention, LAYOUT_LAYOUTINTENTION);
        layoutIdMap.put(R.layout.layout_jd_entry_list_title, LAYOUT_LAYOUTJDENTRYLISTTITLE);
        layoutIdMap.put(R.layout.layout_user_level, LAYOUT_LAYOUTUSERLEVEL);
        layoutIdMap.put(R.layout.layout_withdraw, LAYOUT_LAYOUTWITHDRAW);
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Adds mappers for the base adapters, the common module and the feedback module; layouts
        // that return null here are resolved by them.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new CommonDataBinderMapper());
        result.add(new FeedbackDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.activity_login gives 1, while a layout from another module gives
        // 0, skips the switch and returns null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the tag tells folder variants of the same layout apart, so an untagged root
            // view cannot be matched and throws.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(bindingComponent, view);
                    }
                    // A tag that does not match, for example a view inflated from another layout
                    // but passed with this id, throws instead of returning a wrong binding.
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMACTIONBAR: {
                    // The v21 tag is tested first: custom_actionbar has a layout-v21 variant bound
                    // by CustomActionbarBindingAltImpl, while the base folder uses
                    // CustomActionbarBindingImpl, and both share one layout id.
                    if ("layout-v21/custom_actionbar_0".equals(tag)) {
                        return new CustomActionbarBindingAltImpl(bindingComponent, view);
                    }
                    if ("layout/custom_actionbar_0".equals(tag)) {
                        return new CustomActionbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_actionbar is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTJDENTRY: {
                    if ("layout/fragment_jd_entry_0".equals(tag)) {
                        return new FragmentJdEntryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_jd_entry is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMY: {
                    if ("layout/fragment_my_0".equals(tag)) {
                        // The class name does not follow the layout name here: fragment_my binds
                        // to MyPageBinding, just as jd_entry_tips_list_item binds to
                        // PrivilegeItemBindingImpl below.
                        return new MyPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                }
                case  LAYOUT_JDENTRYGUIDELISTITEM: {
                    if ("layout/jd_entry_guide_list_item_0".equals(tag)) {
                        return new EntryGuideListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jd_entry_guide_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_JDENTRYTIPSLISTITEM: {
                    if ("layout/jd_entry_tips_list_item_0".equals(tag)) {
                        return new PrivilegeItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for jd_entry_tips_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTADPAGER: {
                    if ("layout/layout_ad_pager_0".equals(tag)) {
                        return new AdPagerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ad_pager is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTINTENTION: {
                    if ("layout/layout_intention_0".equals(tag)) {
                        return new IntentionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_intention is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTJDENTRYLISTTITLE: {
                    if ("layout/layout_jd_entry_list_title_0".equals(tag)) {
                        return new JdEntryListTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_jd_entry_list_title is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTUSERLEVEL: {
                    if ("layout/layout_user_level_0".equals(tag)) {
                        return new UserLevelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_user_level is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWITHDRAW: {
                    if ("layout/layout_withdraw_0".equals(tag)) {
                        return new WithdrawBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_withdraw is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper does not handle the layout, so resolution moves on to the
        // dependencies.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Overload for layouts with several root views; null or empty input returns null before
        // any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root view's tag is read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases, so a known layout with a tagged first view still ends at
            // return null; only a missing tag throws.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the no-layout value, without a table lookup.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/fragment_my_0" returns R.layout.fragment_my, and an unknown tag
        // returns 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for any id outside 0 to 14, since SparseArray.get returns null for a missing
        // key.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Maps binding-variable ids to their names; id 0 is "_all", which refers to every variable at
     * once.
     */
    private static class InnerBrLookup {
        /**
         * Sized for the fifteen ids, 0 through 14.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(15);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "bannersItem");
            sKeys.put(2, "fragment");
            sKeys.put(3, "increaseClickCmd");
            sKeys.put(4, "pageInfo");
            sKeys.put(5, "privilegeInfo");
            sKeys.put(6, "recommendProduct");
            sKeys.put(7, "seekBarOnChangeCmd");
            sKeys.put(8, "showIncrease");
            sKeys.put(9, "startClickCmd");
            sKeys.put(10, "title");
            sKeys.put(11, "userLevelClickCmd");
            sKeys.put(12, "userLevelInfo");
            sKeys.put(13, "viewModel");
            sKeys.put(14, "withdrawClickCmd");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Thirteen tags for twelve layouts, because both custom_actionbar tags map to the same
         * layout id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

        static {
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            // Two tags resolve to one id here, the reverse of the two-branch check for
            // custom_actionbar in getDataBinder.
            sKeys.put("layout-v21/custom_actionbar_0", R.layout.custom_actionbar);
            sKeys.put("layout/custom_actionbar_0", R.layout.custom_actionbar);
            sKeys.put("layout/fragment_jd_entry_0", R.layout.fragment_jd_entry);
            sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
            sKeys.put("layout/jd_entry_guide_list_item_0", R.layout.jd_entry_guide_list_item);
            sKeys.put("layout/jd_entry_tips_list_item_0", R.layout.jd_entry_tips_list_item);
            sKeys.put("layout/layout_ad_pager_0", R.layout.layout_ad_pager);
            sKeys.put("layout/layout_intention_0", R.layout.layout_intention);
            sKeys.put("layout/layout_jd_entry_list_title_0", R.layout.layout_jd_entry_list_title);
            sKeys.put("layout/layout_user_level_0", R.layout.layout_user_level);
            sKeys.put("layout/layout_withdraw_0", R.layout.layout_withdraw);
        }
    }
}
