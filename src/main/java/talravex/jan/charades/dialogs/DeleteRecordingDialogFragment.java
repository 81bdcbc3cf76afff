/*
 * Confirms deleting a recording in a modal two-button dialog built from dialog_delete_recording,
 * with title, description and labels set in code from recording-delete strings. A tap on either
 * button plays the base class click sound, calls onYes or onNo on the DialogListener if set, then
 * dismisses. The base show method commits the transaction while allowing state loss, so showing
 * after state is saved does not throw.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CustomButton;

public class DeleteRecordingDialogFragment extends BaseDialogFragment {

    private DialogListener dialogListener;

    public static DeleteRecordingDialogFragment newInstance() {
        DeleteRecordingDialogFragment fragment = new DeleteRecordingDialogFragment();
        fragment.setArguments(new Bundle());
        // Non-cancelable, so the back key leaves the dialog open.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());

        // Request this before setContentView, because features cannot change once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_recording);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDesc = dialog.findViewById(R.id.txtDesc);

        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        // These calls override any text in the layout; getString works here because the fragment
        // is attached during onCreateDialog.
        txtTitle.setText(getString(R.string.dialog_deleterecording_title));
        txtDesc.setText(getString(R.string.dialog_deleterecording_desc));
        btnOk.setText(getString(R.string.dialog_deleterecording_yes));
        btnCancel.setText(getString(R.string.dialog_deleterecording_no));

        btnOk.setOnClickListener(v -> {
            playBtnPress();
            // The listener is told before dismiss runs, so it still sees the fragment attached;
            // with none set a tap only plays the sound and closes.
            if (dialogListener != null) {
                dialogListener.onYes();
            }
            dismiss();
        });

        btnCancel.setOnClickListener(v -> {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a dialog exists, it is made non-cancelable and closing by an outside touch is
        // turned off.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Held only in this field, so set it again on any fragment the system recreates.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
