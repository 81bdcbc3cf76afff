/*
 * Shows a generic two-button dialog whose title, description and button labels are all supplied by
 * the caller. newInstance stores the four strings under fixed argument keys. onCreateDialog builds
 * the dialog_basic layout, applies fonts, and uses setText to show each string or hide its view.
 * OK and Cancel call onYes or onNo on the DialogListener when one is set, then dismiss. Because
 * the texts live in the arguments, a recreated fragment rebuilds the same dialog.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CustomButton;

public class SimpleDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys, each read once in onCreateDialog for exactly one view.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESC = "ARG_DESC";
    private static final String ARG_BTN_YES = "ARG_BTN_YES";
    private static final String ARG_BTN_NO = "ARG_BTN_NO";


    /**
     * Not part of the arguments, so after recreation it must be set again before any button
     * reports.
     */
    private DialogListener dialogListener;

    /**
     * Any string may be null or empty to hide its view. For example, newInstance("Quit?", null,
     * "Yes", "") gives a dialog with only a title and an OK button.
     */
    public static SimpleDialogFragment newInstance(String title, String desc, String btnYes, String btnNo) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_BTN_YES, btnYes);
        args.putString(ARG_BTN_NO, btnNo);
        fragment.setArguments(args);
        fragment.setCancelable(false);

        return fragment;
    }

    // Shows the argument's text in the view, or hides the view when the text is empty
    private void setText(View textView, String argKey) {
        String text = requireArguments().getString(argKey);
        // TextUtils.isEmpty is true for both null and "", so a missing key hides the view just
        // like an empty string.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            // Button is a TextView subclass, so either branch sets the label; views of any other
            // type get no text but are still made visible.
            if (textView instanceof Button) {
                ((Button)textView).setText(text);
            } else if (textView instanceof TextView) {
                ((TextView)textView).setText(text);
            }
        } else {
            // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
            textView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_basic);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDesc = dialog.findViewById(R.id.txtDesc);
        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        btnOk.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                dialogListener.onYes();
            }
            dismiss();
        });
        btnCancel.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                dialogListener.onNo();
            }
            dismiss();
        });


        // Fonts are applied to all four views, including any that setText hides next.
        txtTitle.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        txtDesc.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));

        // Runs after the click listeners are attached; a hidden button keeps its listener but
        // cannot be tapped.
        setText(txtTitle, ARG_TITLE);
        setText(txtDesc, ARG_DESC);
        setText(btnOk, ARG_BTN_YES);
        setText(btnCancel, ARG_BTN_NO);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only applied when a dialog exists; it then ignores back press and outside taps, so only
        // the visible buttons close it.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

}
