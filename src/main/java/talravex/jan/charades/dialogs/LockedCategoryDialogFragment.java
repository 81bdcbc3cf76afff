/*
 * Builds a title-less dialog from the dialog_lockedcategory layout and turns its two buttons into
 * a yes or no answer. The host creates it with newInstance and registers a DialogListener through
 * setDialogListener. In onCreateDialog each button calls playBtnPress from the base class, calls
 * onYes or onNo on that listener when one is set, and then dismisses the fragment. The description
 * is filled from a format string, while the title keeps its layout text.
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

import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomTextView;

public class LockedCategoryDialogFragment extends BaseDialogFragment {

    /**
     * Set only through setDialogListener and never saved, so after the fragment is recreated this
     * is null until it is set again; both buttons then only dismiss.
     */
    private DialogListener dialogListener;

    public static LockedCategoryDialogFragment newInstance() {
        LockedCategoryDialogFragment fragment = new LockedCategoryDialogFragment();
        // An empty argument bundle is attached so getArguments() is non-null, even though nothing
        // is stored in it.
        fragment.setArguments(new Bundle());
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_lockedcategory);

        CustomTextView txtTitle = (CustomTextView)dialog.findViewById(R.id.txtTitle);
        CustomTextView txtDesc = (CustomTextView)dialog.findViewById(R.id.txtDesc);
        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        // The fixed value 30 fills the format string's placeholder, and the device's default
        // locale decides how that number is written.
        txtDesc.setText(String.format(Locale.getDefault(), getString(R.string.dialog_locked_desc), 30));
        btnOk.setOnClickListener((view)-> {
            playBtnPress();
            // The null check lets the dialog be shown with no listener; the click still dismisses
            // it.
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


        txtTitle.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        txtDesc.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog() is null when the fragment is not shown as a dialog, so the flags are set
        // only when a dialog exists; back press and outside taps then do not close it.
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
