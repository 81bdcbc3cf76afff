/*
 * Shows a dialog that cannot be cancelled, which asks for an author name before a category upload
 * and shows the coin reward on the OK button. newInstance stores the category type (as its enum
 * name) and the word count as fragment arguments. onCreateDialog reads them back, fills the author
 * field from PreferencesUtil, and has updateCoins recompute the reward through DataUtils whenever
 * the author text changes. Both buttons save the current author text before notifying the optional
 * DialogListener and dismissing, so a typed name is kept whether the user accepts or declines.
 */
package talravex.jan.charades.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.views.CustomButton;
import talravex.jan.charades.views.CustomEditText;
import talravex.jan.charades.views.CustomTextView;

public class UploadCategoryDialogFragment extends BaseDialogFragment {
    private static final String ARG_CATEGORY_TYPE = "ARG_CATEGORY_TYPE";
    private static final String ARG_WORDS = "ARG_WORDS";
    private CustomEditText editAuthor;
    private View delimiterAuthor;
    private CustomButton btnOk;

    private CategoryType categoryType;
    private int words;

    private DialogListener dialogListener;

    public UploadCategoryDialogFragment() {
    }

    public static UploadCategoryDialogFragment newInstance(CategoryType categoryType, int words) {

        UploadCategoryDialogFragment fragment = new UploadCategoryDialogFragment();
        Bundle args = new Bundle();
        // The type is stored by its name so that CategoryType.getCategory can rebuild it; a name
        // it does not recognise comes back as Unknown.
        args.putString(ARG_CATEGORY_TYPE, categoryType.name());
        args.putInt(ARG_WORDS, words);
        fragment.setArguments(args);
        // Only marks the fragment as not cancelable here; onCreateView additionally blocks closing
        // by touching outside the dialog.
        fragment.setCancelable(false);//couldnt close dialog
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_category);

        CustomTextView txtTitle = dialog.findViewById(R.id.txtTitle);
        CustomTextView txtDescCoins = dialog.findViewById(R.id.txtDescCoins);
        editAuthor = dialog.findViewById(R.id.editAuthor);
        delimiterAuthor = dialog.findViewById(R.id.delimiterAuthor);

        CustomButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnOk = dialog.findViewById(R.id.btnOk);

        // Both arguments must be read before updateCoins runs, because the reward depends on
        // categoryType and words; a missing word count becomes 0.
        categoryType = CategoryType.getCategory(requireArguments().getString(ARG_CATEGORY_TYPE, CategoryType.Unknown.name()));
        words = requireArguments().getInt(ARG_WORDS, 0);

        // This runs before the TextWatcher is added below, so it does not trigger updateCoins; the
        // explicit call further down covers the prefilled value.
        editAuthor.setText(PreferencesUtil.getAuthor());
        // The three numbers are fixed values substituted into the coin description format string.
        txtDescCoins.setText(String.format(Locale.getDefault(), getString(R.string.dialog_earncoins_desc_3), 5, 5, 10));

        // Must come after btnOk is looked up, since updateCoins writes its label.
        updateCoins();

        btnOk.setOnClickListener(v -> {
            playBtnPress();
            // The author is saved on OK and on Cancel alike, so an edited name persists even when
            // the upload is declined.
            PreferencesUtil.setAuthor(editAuthor.getText().toString());

            // Without a listener set through setDialogListener, the buttons only save the author
            // and dismiss.
            if (dialogListener != null)
                dialogListener.onYes();
            dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            playBtnPress();
            PreferencesUtil.setAuthor(editAuthor.getText().toString());

            if (dialogListener != null)
                dialogListener.onNo();
            dismiss();
        });

        editAuthor.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The reward depends on whether the field is empty, so typing a first character or
                // clearing the field can change the label.
                updateCoins();
            }
        });

        editAuthor.setOnFocusChangeListener((v, hasFocus) -> {
            // The underline turns blue while the field has focus and light black otherwise.
            delimiterAuthor.setBackgroundColor(ContextCompat.getColor(requireContext(), hasFocus ? R.color.color_blue : R.color.color_black_light));
        });

        txtTitle.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnOk.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        btnCancel.setTypeface(FontUtils.getBoldTypeface(getActivity()));
        return dialog;
    }

    private void updateCoins() {
        // The middle argument is true once any author text is present, so an author name alone can
        // change the coin count for the same category and word count.
        int coins = DataUtils.getEarnedCoinsForCategory(categoryType, !TextUtils.isEmpty(editAuthor.getText().toString()), words);
        // Picks one of three plural strings by count: 1 uses the singular form, 0 or 5 and above
        // share one plural form, and 2 to 4 use another; for example, 3 coins selects
        // dialog_earncoins_yes_2_4.
        if (coins == 1) {
            btnOk.setText(String.format(Locale.getDefault(), getString(R.string.dialog_earncoins_yes_1), coins));
        } else if (coins == 0 || coins >= 5) {
            btnOk.setText(String.format(Locale.getDefault(), getString(R.string.dialog_earncoins_yes_5), coins));
        } else {
            btnOk.setText(String.format(Locale.getDefault(), getString(R.string.dialog_earncoins_yes_2_4), coins));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog can be null at this point, so the guard avoids a crash while still applying
        // both no-cancel settings when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }
}
