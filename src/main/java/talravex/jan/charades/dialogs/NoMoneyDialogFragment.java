/*
 * Shows a title-less, non-cancelable yes or no dialog built from the dialog_nomoney layout, with
 * title and description taken as they are from the layout. newInstance creates the fragment and
 * setDialogListener registers who hears the answer. onCreateDialog wires OK to onYes and Cancel to
 * onNo. Each button first calls playBtnPress, then the listener if it is set, then dismisses.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomTextView;

public class NoMoneyDialogFragment extends BaseDialogFragment {

    /**
     * Plain field, not kept in the arguments, so a recreated fragment reports nothing until
     * setDialogListener is called again.
     */
    private DialogListener dialogListener;

    public static NoMoneyDialogFragment newInstance() {
        NoMoneyDialogFragment fragment = new NoMoneyDialogFragment();
        // The empty bundle only makes getArguments() non-null; this dialog reads no arguments.
        fragment.setArguments(new Bundle());
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_nomoney);

        CustomTextView txtTitle = (CustomTextView)dialog.findViewById(R.id.txtTitle);
        CustomTextView txtDesc = (CustomTextView)dialog.findViewById(R.id.txtDesc);
        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        btnOk.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                dialogListener.onYes();
            }
            // Dismissal happens whether or not a listener was notified.
            dismiss();
        });
        btnCancel.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                dialogListener.onNo();
            }
            dismiss();
        });


        txtTitle.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        txtDesc.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Skipped when there is no dialog. Otherwise back press and outside taps are turned off,
        // so the two buttons are the only way to close it.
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
