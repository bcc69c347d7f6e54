/*
 * Presents a list of SelectorItemInfo entries in a dialog and reports the one the user taps. The
 * builder puts the item list and a cancelable flag into the arguments bundle, and onCreateDialog
 * parses them. onCreateView then finds the preselected item and binds the list through a
 * MultiTypeAdapter, and onStart sizes the window. A tap rewrites each item's selected flag,
 * dismisses the dialog, then calls the listener; getSelected returns the latest choice.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.model.SelectorItemInfo;
import im.fenqi.jd.viewbinder.SelectorItemViewBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class SelectorDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Null when the fragment has no arguments; onCreateView then returns an empty list.
     */
    private SelectorArguments arguments;
    /**
     * Kept on this instance only; the builder hands it over directly rather than through the
     * bundle.
     */
    private OnItemSelectedListener itemSelectedListener;

    /**
     * Set to the first item flagged selected when the view is built, null if none is flagged, and
     * replaced on every tap.
     */
    private SelectorItemInfo selectedItem;

    public SelectorItemInfo getSelected() {
        return selectedItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (getArguments() != null)
            arguments = new SelectorArguments(getArguments());
        if (arguments != null) {
            dialog.setCancelable(arguments.cancelable);
            dialog.setCanceledOnTouchOutside(arguments.cancelable);
            dialog.setOnKeyListener(this);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView listView = (RecyclerView) inflater.inflate(R.layout.layout_selector_dialog, container, false);

        // Without arguments or items, the RecyclerView is returned with no layout manager, adapter
        // or selection.
        if(arguments == null ||  arguments.items == null) return listView;

        // Only the first flagged item is taken; any later flagged ones are ignored for
        // selectedItem.
        for(SelectorItemInfo item : arguments.items){
            if(item.isSelected()){
                selectedItem = item;
                break;
            }
        }

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        listView.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), llm.getOrientation());
        // The default divider drawable is replaced by the app's own divider, drawn between rows
        // along the vertical orientation of the layout manager.
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_selector_dialog_list));
        listView.addItemDecoration(dividerItemDecoration);

        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(SelectorItemInfo.class, new SelectorItemViewBinder(item -> {
            selectedItem = item;
            // Items whose getI compares equal to the tapped item's by == become selected and all
            // others are cleared, so a reopened list built from the same objects shows the new
            // choice.
            for(SelectorItemInfo it : arguments.items){
                it.setSelected(it.getI() == item.getI());
            }
            adapter.notifyDataSetChanged();
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismissAllowingStateLoss();
            if(itemSelectedListener != null) itemSelectedListener.onSelected(item);
        }));

        adapter.setItems(arguments.items);

        listView.setAdapter(adapter);

        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, once the dialog window exists; it needs both the window and
        // an attached activity, otherwise the default size stays.
        Window window = getDialog().getWindow();
        if (window != null && getActivity() != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Width is three quarters of the screen width, truncated to an int (1080 px gives 810,
            // 1081 px gives 810.75 and so 810), and the height wraps the content.
            window.setLayout((int) (screenWidth * 0.75), -2);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.itemSelectedListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A visible SelectorDialog already under this tag blocks a second one; anything else lets
        // it show.
        if (fragment == null || !(fragment instanceof SelectorDialog) || !fragment.isVisible()) {
            super.show(fragmentManager, tag);
        }
    }

    /**
     * Unlike the other dialogs' show overloads, nothing at all happens when the host is gone.
     */
    public void show(FragmentActivity activity, String tag) {
        if (!MiscUtils.hasDestroyed(activity)) {
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    public void show(Fragment fragment, String tag) {
        if (fragment.isAdded())
            show(fragment.getFragmentManager(), tag);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key, so back never closes this dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private static class SelectorArguments{
        private ArrayList<SelectorItemInfo> items;
        private boolean cancelable;

        SelectorArguments(Bundle bundle){
            // A missing "cancelable" key reads as true, and a missing "data" key gives null items.
            cancelable = bundle.getBoolean("cancelable",true);
            items = bundle.getParcelableArrayList("data");
        }
    }

    public static class SelectorBuilder {
        ArrayList<SelectorItemInfo> items;
        /**
         * Defaults to true, so the dialog can be closed by touching outside unless
         * setCancelable(false) is called.
         */
        boolean cancelable = true;
        OnItemSelectedListener itemSelectedListener;

        public SelectorDialog create() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("cancelable", cancelable);
            bundle.putParcelableArrayList("data", items);
            SelectorDialog dialog = new SelectorDialog();
            dialog.setOnItemSelectedListener(itemSelectedListener);
            dialog.setArguments(bundle);
            return dialog;
        }

        public SelectorBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SelectorBuilder setData(ArrayList<SelectorItemInfo> items){
            this.items = items;
            return this;
        }

        public SelectorBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.itemSelectedListener = listener;
            return this;
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(SelectorItemInfo selected);
    }
}
