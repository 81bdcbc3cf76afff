/*
 * Keeps an editable list of words, showing each one numbered with a delete icon, and can join them
 * into one string. Words arrive through setData or addItem. A tap on a delete icon only reports
 * the position to WordsListListener, and removal is left to the caller through deleteItem.
 * reachMaxSize lets callers stop at 50 words, since addItem itself accepts any count.
 */
package talravex.jan.charades.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.WordsListListener;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.SimpleViewHolder> {
    /**
     * Created lazily by addItem or setData. Until then the item count is 0, and getAllAsString,
     * getItem and deleteItem need one of those methods to have run first.
     */
    private ArrayList<String> words;

    private WordsListListener listener;

    public void addItem(String item) {
        if (words == null) {
            words = new ArrayList<>();
        }

        words.add(item);
        // A full rebind, rather than an insert notification, also refreshes the previous last row,
        // which must now hide its spacer.
        notifyDataSetChanged();
    }

    public void addListener(WordsListListener listener) {
        this.listener = listener;
    }

    public void deleteItem(int position) {
        words.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Joins the words with "|" between them; for example, ["cat", "dog"] gives "cat|dog", and an
     * empty list gives "".
     */
    public String getAllAsString() {
        StringBuilder sb = new StringBuilder();

        for (String word : words) {
            if (sb.length() != 0) {
                sb.append("|");
            }

            sb.append(word);
        }

        return sb.toString();
    }

    public String getItem(int position) {
        return words.get(position);
    }

    @Override
    public int getItemCount() {
        return words != null ? words.size() : 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        final String item = words.get(position);

        holder.txtWord.setText((position + 1) + ". " + item);

        final int lastIndex = words.size() - 1;
        // The spacer is shown only under the last row.
        holder.space.setVisibility(position == lastIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_word, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public boolean reachMaxSize() {
        // returns true if we reached max size and we can not add more items
        return getItemCount() >= 50;
    }

    public void setData(ArrayList<String> data) {
        if (words == null) {
            words = new ArrayList<>();
        } else {
            words.clear();
        }

        if (data != null) {
            // Copies the entries into the adapter's own list, so later structural changes to the
            // caller's list do not affect the adapter.
            words.addAll(data);
        }

        notifyDataSetChanged();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout ltRoot;
        protected TextView txtWord;
        protected ImageView imgDelete;
        protected Space space;

        public SimpleViewHolder(View view) {
            super(view);

            ltRoot = view.findViewById(R.id.ltRoot);
            txtWord = view.findViewById(R.id.txtWord);
            imgDelete = view.findViewById(R.id.imgDelete);
            space = view.findViewById(R.id.space);

            imgDelete.setOnClickListener(view1 -> {
                // Only reports the position; the adapter does not remove the word itself.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.deleteItem(getBindingAdapterPosition());
                }
            });
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }
}
