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

/**
 * Non-cancellable yes/no dialog. Each button plays the press sound, informs the listener if one is
 * set, then dismisses.
 */
public class ShowTutorialDialogFragment extends BaseDialogFragment {

    private DialogListener dialogListener;

    public static ShowTutorialDialogFragment newInstance() {
        ShowTutorialDialogFragment fragment = new ShowTutorialDialogFragment();
        // Supplies an empty arguments bundle so getArguments() is never null.
        fragment.setArguments(new Bundle());
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_show_tutorial);

        CustomTextView txtTitle = (CustomTextView)dialog.findViewById(R.id.txtTitle);
        CustomTextView txtDesc = (CustomTextView)dialog.findViewById(R.id.txtDesc);
        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        // The listener lives only in this field, not in the arguments, so it is lost when the
        // fragment is recreated. Until it is set again, the buttons simply close the dialog.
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


        txtTitle.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        txtDesc.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // These flags are set only if the dialog already exists at this point.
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
