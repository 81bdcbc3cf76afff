/*
 * Builds the screen where the user creates a new custom charades category or edits a stored one by
 * typing a name, picking an image and adding words to a one-column list. The id read from the
 * arguments picks the mode: a missing id or -1 gives a fresh in-memory Category, and any other id
 * loads that category from storage and fills the list with its words. Saving and uploading both go
 * through prepareSaveData, which checks the name and word count and then copies the form into the
 * shared category field. A successful upload marks the category uploaded, switches the screen into
 * edit mode, fades out the earn button and saves without a message.
 */
package talravex.jan.charades.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.UUID;

import talravex.jan.charades.R;
import talravex.jan.charades.adapters.WordsAdapter;
import talravex.jan.charades.decorations.GridSpacingItemDecoration;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.interfaces.DialogListener;
import talravex.jan.charades.interfaces.SelectCategoryDialogListener;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.tasks.UploadWordsTask;
import talravex.jan.charades.utils.DataUtils;
import talravex.jan.charades.utils.DateUtils;
import talravex.jan.charades.utils.DialogUtils;
import talravex.jan.charades.utils.PreferencesUtil;
import talravex.jan.charades.utils.UUIDUtils;
import talravex.jan.charades.views.CustomEditText;
import talravex.jan.charades.views.CustomTextView;

public class FragmentAddOrEditOwnCategory extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key written by newInstance and read back in initData.
     */
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    private RecyclerView recyclerView;
    private ImageView imgClose, imgCategory, imgAddWord, imgEdit;
    private FloatingActionButton fabBtnEarn, fabBtnSave;
    private CustomEditText editCategory, editWord;

    private View delimiterCategory;
    private CustomTextView txtTop;

    private WordsAdapter adapter;
    private Category category;

    /**
     * Stays -1 for a new category and is only read when isCreatingNew has been turned off.
     */
    private int categoryId = -1;
    private boolean isCreatingNew = true;




    /**
     * Example: newInstance(5) opens category 5 for editing, while newInstance(-1) gives an empty
     * form, because initData treats -1 as no id.
     */
    public static FragmentAddOrEditOwnCategory newInstance(int categoryId) {
        FragmentAddOrEditOwnCategory fragment = new FragmentAddOrEditOwnCategory();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData must set the mode before setData reads it, and setList must
        // create the adapter before setData fills it and updateData reads it.
        view = inflater.inflate(R.layout.fragment_add_or_edit_own_category, container, false);
        findViews();
        initData();
        setListeners();
        setList();
        setData();
        return view;
    }

    private void setData() {
        if(isCreatingNew)   {
            category = new Category();
            category.setCategoryDatabaseType(CategoryDatabaseType.MyCreated);
            category.setCreatedAt(DateUtils.generateCreated());
            txtTop.setText(getString(R.string.owncategory_title_add));
        }
        else    {
            // In edit mode the stored words are pushed into the adapter, which then becomes the
            // source for every later save.
            category = storage.getCategoryDAO().load(categoryId);
            adapter.setData(category.getWordsAsArray());
            txtTop.setText(getString(R.string.owncategory_title_edit));
        }

        // Runs after category is assigned because it reads the category's name, image type and
        // upload flag.
        updateData();
    }

    private void initData() {
        if(getArguments() != null)  {
            // The -1 default makes a bundle without this key behave like creating a new category.
            int id = getArguments().getInt(ARG_CATEGORY_ID, -1);

            if(id != -1)    {
                isCreatingNew = false;
                categoryId = id;
            }
        }
    }

    private void findViews()  {
        ltRoot = view.findViewById(R.id.ltRoot);
        imgClose = view.findViewById(R.id.imgClose);
        imgCategory = view.findViewById(R.id.imgCategory);
        imgAddWord = view.findViewById(R.id.imgAddWord);
        imgEdit = view.findViewById(R.id.imgEdit);
        delimiterCategory = view.findViewById(R.id.delimiterCategory);
        editCategory = view.findViewById(R.id.editCategory);
        editWord = view.findViewById(R.id.editWord);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A single-column grid with spacing from the half-margin dimension shows the words as one
        // vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        int spacing = getResources().getDimensionPixelSize(R.dimen.letsplay_list_half_margin);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, spacing, true, 0));
        fabBtnEarn = view.findViewById(R.id.fabBtnEarn);
        fabBtnSave = view.findViewById(R.id.fabBtnSave);
        txtTop = view.findViewById(R.id.txtTop);
    }

    private void setListeners() {
        imgClose.setOnClickListener(this);
        fabBtnEarn.setOnClickListener(this);
        fabBtnSave.setOnClickListener(this);
        imgAddWord.setOnClickListener(this);
        imgCategory.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        // The line under the category name turns blue while that field has focus and dark grey
        // when it loses it.
        editCategory.setOnFocusChangeListener((view1, hasFocus) -> {
            delimiterCategory.setBackgroundColor(ContextCompat.getColor(requireContext(), hasFocus ? R.color.color_blue : R.color.color_black_light));
        });
    }

    private void setList() {
        adapter = new WordsAdapter();
        recyclerView.setAdapter(adapter);
        // Each callback removes the word at the reported position, so the list held by the adapter
        // is what later gets saved.
        adapter.addListener(position -> {
            playBtnPress();
            adapter.deleteItem(position);
            updateList();
        });
    }

    private void updateData()   {
        if(isCreatingNew)   {
            // The word input is cleared in both modes, and only an edited category shows its
            // stored name.
            editCategory.setText("");
        }
        else    {
            editCategory.setText(category.getCategoryName());
        }

        editWord.setText("");
        updateList();
        updateImg();
        // Not animated at setup: an uploaded category's earn button is hidden at once instead of
        // fading out.
        updateEarn(false);
    }

    private void updateList() {
    }

    /**
     * The animated flag matters only for uploaded categories; a category that is not uploaded
     * always gets fadeIn.
     */
    private void updateEarn(boolean animated)   {
        if(category.wasUploaded())  {
            if(animated)    {
                fadeOut(fabBtnEarn);
            }
            else    {
                fabBtnEarn.setVisibility(View.GONE);
            }
        }
        else    {
            fadeIn(fabBtnEarn);
        }
    }

    private void updateImg() {
        // Shows the Unknown type's image while the category has no type string set, for example a
        // brand-new category.
        imgCategory.setImageResource(!TextUtils.isEmpty(category.getCategoryType()) ? category.getImg() : CategoryType.Unknown.getImgId());
    }

    @Override
    public void onClick(View v) {
        // Both the category image and the edit icon open the same picker, and only the close
        // button skips the press sound.
        int id = v.getId();

        if(id == R.id.imgClose) {
            closeFragment();
        }
        else if(id == R.id.fabBtnEarn) {
            playBtnPress();
            earnCoins();
        }
        else if(id == R.id.fabBtnSave) {
            playBtnPress();
            saveData(true);
        }
        else if(id == R.id.imgAddWord) {
            playBtnPress();
            addWord();
        }
        else if(id == R.id.imgCategory || id == R.id.imgEdit) {
            playBtnPress();
            setCategoryImg();
        }
    }

    private void setCategoryImg() {
        // The dialog receives the current type; picking one stores the enum's name as a string and
        // refreshes the image, and cancelling changes nothing.
        DialogUtils.displayCategoryImgDialog(getChildFragmentManager(), category.getCategoryTypeAsEnum(), new SelectCategoryDialogListener() {
            @Override
            public void selectImage(CategoryType categoryType) {
                category.setCategoryType(categoryType.name());
                updateImg();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns true only when the name is non-empty and at least one word exists, and only then is
     * category changed. Example: the name "Animals" with no words shows dialog_nowords, returns
     * false and leaves category as it was.
     */
    private boolean prepareSaveData()  {
        String categoryName = editCategory.getText().toString();
        int message = -1;

        if(TextUtils.isEmpty(categoryName))  {
            message = R.string.dialog_emptycategory;
        }
        else if(adapter.getItemCount() == 0)    {
            message = R.string.dialog_nowords;
        }
        else    {
            category.setPlayed(false); //set anyway not played
            category.setAuthor(PreferencesUtil.getAuthor());
            category.setCategoryName(categoryName);

            // The UUID is made once and kept, so repeated saves and uploads of the same category
            // carry the same identifier.
            if(!category.hasCategoryUUID()) {
                category.setCategoryUUID(UUID.randomUUID().toString());
            }

            category.setLanguage(PreferencesUtil.getLanguage());
            category.setWords(adapter.getAllAsString());
            category.generateSuccessGuess();

            // The coin price is recomputed only for new or not-yet-uploaded categories, so after
            // an upload the price stays fixed even if words change.
            if(isCreatingNew || !category.wasUploaded())    {
                category.setPriceCoins(DataUtils.getEarnedCoinsForCategory(category, adapter.getItemCount()));
            }

            return true;
        }

        if(message != -1)    {
            displayInfo(message);
        }

        return false;
    }

    private void addWord()  {
        String word = editWord.getText().toString();

        // An empty word and a list for which reachMaxSize returns true show the same message, and
        // nothing is added in either case.
        if(TextUtils.isEmpty(word) || adapter.reachMaxSize())   {
            displayInfo(R.string.dialog_emptyword);
        }
        else    {
            adapter.addItem(word);
            editWord.setText("");
        }
    }

    /**
     * Kept in a field so cancelTasks can stop an upload that is still pending or running.
     */
    private AsyncTask<String, Void, Boolean> uploadWordsTask;

    private void earnCoins() {
        // Validating first makes the dialog and the upload use the current name, type, word count
        // and price.
        boolean dataCorrect = prepareSaveData();

        if(dataCorrect)  {
            DialogUtils.displayUploadCategory(getChildFragmentManager(), category.getCategoryTypeAsEnum(), adapter.getItemCount(), new DialogListener() {
                @Override
                public void onYes() {
                    if(isNetworkAvailable())    {
                        displayProgress(R.string.progress_loading_upload);
                        // The task gets a random device UUID, language, category UUID, name and
                        // type, author, price and the joined word string; its callback hides the
                        // progress indicator before reporting success or failure.
                        uploadWordsTask = new UploadWordsTask(UUIDUtils.getRandomDeviceUUID(),
                                PreferencesUtil.getLanguage(), category.getCategoryUUID(), category.getCategoryName(),
                                category.getCategoryTypeAsEnum(), null, PreferencesUtil.getAuthor(), category.getPriceCoins(),
                                category.getWords(),
                                (isSuccess) -> {
                                    hideProgress();

                                    if(isSuccess)    {
                                        category.setUploaded(true);
                                        // With isCreatingNew false and the uploaded flag set,
                                        // later calls to prepareSaveData stop recomputing the
                                        // price, and saveData(false) stores the uploaded state
                                        // without showing a save message.
                                        isCreatingNew = false;
                                        displayInfo(R.string.dialog_upload_success);
                                        updateEarn(true);
                                        saveData(false);
                                    }
                                    else    {
                                        displayInfo(R.string.dialog_upload_error);
                                    }
                                }).execute();
                    }
                    else    {
                        // With no network the task is never created and only the no-connection
                        // message is shown.
                        hideProgress();
                        displayInfo(R.string.no_connection);
                    }
                }

                @Override
                public void onNo() {
                }
            });
        }
    }

    /**
     * The flag only controls the save success or failure message; prepareSaveData shows its own
     * validation messages either way.
     */
    private void saveData(boolean shouldDisplaySuccessOrFail) {
        boolean correct = prepareSaveData();

        if(correct)  {
            // The DAO reports whether the write worked, and that result picks which message is
            // shown.
            if(storage.getCategoryDAO().save(category))    {
                if(shouldDisplaySuccessOrFail)  {
                    displayInfo(R.string.dialog_save_success);
                }
            }
            else    {
                if(shouldDisplaySuccessOrFail)  {
                    displayInfo(R.string.dialog_save_error);
                }
            }
        }
    }

    private void cancelTasks()    {
        // Only a task whose status is PENDING or RUNNING is cancelled; a missing or finished task
        // is left alone.
        if(uploadWordsTask != null && (uploadWordsTask.getStatus() == AsyncTask.Status.PENDING || uploadWordsTask.getStatus() == AsyncTask.Status.RUNNING))  {
            uploadWordsTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // Any upload still in flight is cancelled when the fragment is destroyed.
        cancelTasks();
        super.onDestroy();
    }
}
