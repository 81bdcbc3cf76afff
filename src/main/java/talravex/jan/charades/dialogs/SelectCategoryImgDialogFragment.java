/*
 * Shows a grid of category images in a non-cancelable dialog and reports which one the user picks.
 * newInstance stores the preselected CategoryType by its enum name. onCreateDialog turns that name
 * back into a type, hands it to a SelectCatImgAdapter shown in a grid RecyclerView, and wires the
 * buttons. OK passes the adapter's current selection to selectImage on the registered
 * SelectCategoryDialogListener, and Cancel calls its onCancel. Either button then dismisses the
 * fragment.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.SelectCatImgAdapter;
import talravex.jan.charades.decorations.GridSpacingItemDecoration;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.SelectCategoryDialogListener;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.views.CustomButton;

public class SelectCategoryImgDialogFragment extends BaseDialogFragment {

    private final static String ARG_CATEGORY_NAME = "ARG_CATEGORY_NAME";
    /**
     * Kept as a field so the OK click handler, which runs later, can read the selection from the
     * same adapter the grid shows.
     */
    private SelectCatImgAdapter adapter;
    /**
     * Not saved with the fragment, so after recreation neither button reports anything until
     * setDialogListener is called again.
     */
    private SelectCategoryDialogListener dialogListener;


    public static SelectCategoryImgDialogFragment newInstance(CategoryType selectedType) {
        SelectCategoryImgDialogFragment fragment = new SelectCategoryImgDialogFragment();
        Bundle args = new Bundle();
        // Stored as name() so the enum can live in a Bundle; a null selectedType throws here.
        args.putString(ARG_CATEGORY_NAME, selectedType.name());
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_category_image);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        CustomButton btnOk = dialog.findViewById(R.id.btnOk);

        CategoryType selectedType = CategoryType.getCategory(requireArguments().getString(ARG_CATEGORY_NAME));

        // The column count comes from an integer resource, so it can differ between resource
        // configurations. The same value goes to both the layout manager and the spacing
        // decoration, so that the spacing follows the real columns.
        int spanCount = getResources().getInteger(R.integer.column_select_category_img);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.letsplay_list_margin);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, true, 0));
        // The adapter starts from the type passed to newInstance.
        adapter = new SelectCatImgAdapter(selectedType);
        recyclerView.setAdapter(adapter);

        btnOk.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                // The selection is read at click time, so it reflects any taps made in the grid
                // before OK.
                dialogListener.selectImage(adapter.getSelectedCategoryType());
            }
            dismiss();
        });
        btnCancel.setOnClickListener((view)-> {
            playBtnPress();
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
            dismiss();
        });

        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With back press and outside taps turned off, the Cancel button is the only path that
        // calls onCancel on the listener.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setDialogListener(SelectCategoryDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


}
