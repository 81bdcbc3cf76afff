/*
 * Shows a title-less dialog with a CircularProgressView and a text message while some work runs.
 * newInstance stores the message in the arguments. onCreateDialog starts the progress view's
 * animation, reads the message back, and keeps the text view in txtMessage. updateMessage can then
 * replace the text while the dialog is up. A cancel of the dialog is passed on to the
 * CancelListener set through setCancelListener.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.CancelListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CircularProgressView;

public class ProgressFragment extends BaseDialogFragment {

    /**
     * Assigned in onCreateDialog and null before that, which is why updateMessage checks it.
     */
    private TextView txtMessage;
    private CancelListener cancelListener;

    public static ProgressFragment newInstance(String message) {
        ProgressFragment fragment = new ProgressFragment();

        Bundle args = new Bundle();
        // Stored in the arguments so the message is shown again if the fragment is recreated.
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setCancelable(false);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        ((CircularProgressView)dialog.findViewById(R.id.progressView)).startAnimation();



        txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        // Always reads the message from the arguments, so text set by updateMessage is replaced by
        // the original message whenever the dialog is rebuilt.
        txtMessage.setText(requireArguments().getString("message"));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other dialogs here, the dialog itself is set to accept back press and outside
        // taps as a cancel; skipped when no dialog exists.
        if (getDialog() != null) {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * On cancel the fragment is dismissed and the listener is told. DialogFragment keeps the
     * dialog's cancel listener for itself, so a cancel arrives here. The listener is not kept
     * across recreation.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void updateMessage(String message) {
        // Calls made before onCreateDialog do nothing, and the new text is kept only in the view,
        // not in the arguments.
        if (txtMessage != null) {
            txtMessage.setText(message);
        }
    }


}
