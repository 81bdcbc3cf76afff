/*
 * Lists the app's languages from three parallel string-array resources: codes, display names and
 * drawable names. Each row shows its name and a circle-cropped icon loaded through Glide. The row
 * at selectedPos gets the selected text colour and background. Selection is set by index or by
 * language code, and getSelectedLang maps it back to a code. A row fades in only the first time a
 * position further down the list is bound.
 */
package talravex.jan.charades.adapters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.SimpleListListener;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.SimpleViewHolder> {

    /**
     * The three arrays are read by the same index, and the row count comes from languages.
     * languagesText and icons must therefore be at least as long, or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] languagesText;
    private final String[] languages;
    private final String[] icons;

    /**
     * A value of -1 means nothing is selected.
     */
    private int selectedPos = -1;
    /**
     * The highest position that has played the fade-in. It is never reset, so each position fades
     * at most once for the life of the adapter.
     */
    private int lastPosition = -1;
    private SimpleListListener listener;

    public void addListener(SimpleListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (languages != null) {
            return languages.length;
        }

        return 0;
    }

    /**
     * Returns the language code at the selected index, or null when nothing is selected. The index
     * is used exactly as setSelected(int) stored it.
     */
    public String getSelectedLang() {
        if (selectedPos != -1) {
            return languages[selectedPos];
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, int position) {
        holder.txtLang.setText(languagesText[position]);

        // The drawable is resolved by name at runtime. getIdentifier returns 0 when no drawable
        // has that name.
        int resID = holder.itemView.getResources().getIdentifier(icons[position], "drawable", holder.itemView.getContext().getPackageName());
        Glide.with(holder.imgLang).load(resID).apply(RequestOptions.circleCropTransform()).into((holder.imgLang));

        if (selectedPos == position) {
            holder.txtLang.setTextColor(holder.itemView.getResources().getColor(R.color.splash_text_selected));
            holder.ltRoot.setBackgroundResource(R.drawable.splash_highlight);
        } else {
            holder.txtLang.setTextColor(holder.itemView.getResources().getColor(R.color.splash_text_normal));
            holder.ltRoot.setBackgroundResource(R.drawable.splash_normal);
        }

        // The delimiter is hidden only on the last row, for example at position 4 of 5 languages.
        holder.delimiter.setVisibility((position == (languages.length - 1)) ? View.GONE : View.VISIBLE);
        // The listener is attached again on every bind and reads the position at click time. A tap
        // while the position is NO_POSITION is ignored.
        holder.ltRoot.setOnClickListener(v -> {
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });

        // add animation
        setAnimation(holder.ltRoot, position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lang, parent, false);
        return new SimpleViewHolder(row);
    }

    @Override
    public void onViewDetachedFromWindow(SimpleViewHolder holder) {
        holder.clearAnimation();

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The whole set is notified because both the previously selected row and the newly selected
     * row must rebind.
     */
    public void setSelected(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * A linear search in which position counts the codes before the match, ignoring case. Example:
     * codes ["en", "pl"] and lang "PL" select 1. An unknown code leaves the selection unchanged.
     * lang must be non-null, since equalsIgnoreCase is called on it.
     */
    public void setSelected(String lang) {
        boolean found = false;
        int position = 0;
        for (String strCode : languages) {
            if (lang.equalsIgnoreCase(strCode)) {
                found = true;
                break;
            }
            position++;
        }

        if (found) {
            selectedPos = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Fades only positions beyond any already animated. After positions 0 to 5 have faded, binding
     * 3 again, after scrolling back or after notifyDataSetChanged, plays nothing.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in_short);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ltRoot;
        public TextView txtLang;
        public AppCompatImageView imgLang;
        public View delimiter;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            this.ltRoot = itemView.findViewById(R.id.ltRoot);
            this.txtLang = itemView.findViewById(R.id.txtLang);
            this.imgLang = itemView.findViewById(R.id.imgLang);
            this.delimiter = itemView.findViewById(R.id.delimiter);
        }

        public void clearAnimation() {
            ltRoot.clearAnimation();
        }
    }

    /**
     * The three arrays are loaded once here and never change afterwards.
     */
    public LanguageAdapter(Context context) {
        languages = context.getResources().getStringArray(R.array.lang_ids_array);
        languagesText = context.getResources().getStringArray(R.array.lang_names_array);
        icons = context.getResources().getStringArray(R.array.lang_icons_array);
    }
}
