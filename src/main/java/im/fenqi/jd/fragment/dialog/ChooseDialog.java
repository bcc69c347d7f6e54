/*
 * Shows a list of text rows in a dialog that cannot be cancelled, with an optional title from the
 * "title" argument. Tapping a row reports the click, dismisses the dialog and hands the row's
 * TextView to the listener. The item list lives only in a field: it is saved in
 * onSaveInstanceState and restored in onCreate, but the listener is not saved, so after a
 * recreation a tap only dismisses.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.fenqi.jd.R;

import java.util.ArrayList;

public class ChooseDialog extends CustomDialogFragment implements View.OnClickListener {


    private ArrayList<String> items;
    private ItemSelectListener listener;

    /**
     * The items are not put into the arguments. The arguments may be null, and then no title is
     * set.
     */
    public static ChooseDialog newInstance(ArrayList<String> items, Bundle arguments, ItemSelectListener listener) {
        ChooseDialog fragment = new ChooseDialog();
        fragment.setArguments(arguments);
        fragment.setResult(items);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // The global listener is told first and the dialog is dismissed next. The caller gets the
        // tapped TextView, so it reads the chosen text from that view.
        onGlobalClick(view);
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onItemSelect((TextView) view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list already set by newInstance wins over the saved copy, and only a recreated
        // instance restores it.
        if (items == null && savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList("items");
        }
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("items", items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back and outside touches do not close the dialog, so only a row tap ends it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_choose_dialog, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            // An empty or missing title leaves the layout's own title text.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) view.findViewById(R.id.title);
                titleView.setText(title);
            }
        }
        // Rows follow list order, and duplicates become separate rows. The list is restored after a
        // recreation; a null list given to newInstance throws here.
        for (String option : items) {
            View itemView = inflater.inflate(R.layout.choose_item, view, false);
            TextView textView = itemView.findViewById(android.R.id.text1);
            textView.setText(option);
            view.addView(itemView);
            textView.setOnClickListener(this);
        }
        return view;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setResult(ArrayList<String> result) {
        this.items = result;
    }

    public interface ItemSelectListener {
        void onItemSelect(TextView item);
    }
}
