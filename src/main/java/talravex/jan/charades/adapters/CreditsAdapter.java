/*
 * Builds the credits screen as a fixed list of CreditsModel rows in the constructor and shows it
 * in a RecyclerView with three view types. Text rows are wrapped in bold, italic or url marker
 * tags and handed to CreditsTextView.formatSpans at bind time. Image rows show a drawable, and
 * delimiter rows show a separator view. Position 0 and the last position are the header and
 * footer; they use a fullscreen layout and skip binding. The ClickableSpanListener given to
 * setListener is passed to each text row as it binds.
 */
package talravex.jan.charades.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import talravex.jan.charades.R;
import talravex.jan.charades.interfaces.ClickableSpanListener;
import talravex.jan.charades.models.CreditsModel;
import talravex.jan.charades.views.CreditsTextView;
import talravex.jan.charades.views.LinkTouchMovementMethod;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.SimpleViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and in the
     * holder constructor.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;
    public static final int ITEM_VIEW_TYPE_FOOTER = 2;

    /**
     * Filled only in the constructor, so the item count is fixed for the adapter's lifetime.
     */
    private final ArrayList<CreditsModel> lines;
    private ClickableSpanListener listener;

    /**
     * The order of adds is the display order: header, app icon and title, version, author and
     * links, permissions, sounds, icons, then other credits. Each section is opened by a true
     * entry, and items inside a section are separated by the shared delimiter.
     */
    public CreditsAdapter(final Context context) {

        // Fallback shown in the version line if the package lookup below fails.
        String version = "1.0";

        // Reads the versionName of this app's own package; NameNotFoundException is only logged,
        // which keeps the fallback.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // One instance is added at many positions below, so all those rows bind from the same
        // object.
        final CreditsModel delimiter = new CreditsModel(applyUrl(context.getString(R.string.credits_empty)));

        lines = new ArrayList<>();
        // First entry sits at position 0, which is always the header, so its content is never
        // bound.
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(R.drawable.icon_app));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.appname_title))));
        // The package version is inserted into the credits_1 format using the default locale.
        lines.add(new CreditsModel(applyItalic(String.format(Locale.getDefault(), context.getString(R.string.credits_1), version))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_2))));
        // Entries built with true also appear between sections; unlike the first and last, these
        // are bound as normal items.
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.author))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.author_moreapps))));
        lines.add(new CreditsModel(applyUrl("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.author_moregames))));
        lines.add(new CreditsModel(applyUrl("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission))));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_1))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_1_desc))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_2))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_2_desc))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_3))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_3_desc))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_4))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_4_desc))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_5))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_5_desc))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_permission_6))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_permission_6_desc))));
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.menu_customization_sound))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_sounds_1_title))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_sounds_1_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_sounds_2_title))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_sounds_2_url))));
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_icons))));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_icons_1_title))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_icons_1_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_icons_2_title))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_icons_2_url))));
        lines.add(new CreditsModel(true));
        lines.add(new CreditsModel(applyBold(context.getString(R.string.credits_3))));
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_4))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_4_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_5))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_5_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_6))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_6_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_7))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_7_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_8))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_8_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_9))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_9_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_10))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_10_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_11))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_11_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_12))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_12_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_13))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_13_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_14))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_14_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_15))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_15_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_17))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_17_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_18))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_18_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_19))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_19_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_20))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_20_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_21))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_21_url))));
        lines.add(delimiter);
        lines.add(new CreditsModel(applyItalic(context.getString(R.string.credits_22))));
        lines.add(new CreditsModel(applyUrl(context.getString(R.string.credits_22_url))));
        lines.add(delimiter);
        // Last entry occupies the footer position, so, like the first, it is never bound; anything
        // appended after it would become the footer instead.
        lines.add(new CreditsModel(true));
    }

    /**
     * Static, so it gets the view type through its constructor instead of reading adapter state.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        protected CreditsTextView txtCredits;
        protected ImageView img;
        protected View delimiter;

        public SimpleViewHolder(View itemView, int viewType) {
            super(itemView);

            // Header and footer layouts carry no credit views, so the three fields stay null for
            // them; onBindViewHolder returns early for these types, so the nulls are never
            // touched.
            if(viewType == ITEM_VIEW_TYPE_HEADER || viewType == ITEM_VIEW_TYPE_FOOTER) {
               return;
            }

            txtCredits = itemView.findViewById(R.id.txtCredits);
            img = itemView.findViewById(R.id.img);
            delimiter = itemView.findViewById(R.id.delimiter);
        }
    }

    /**
     * The tags are plain text added around the string; the wrapped result is what formatSpans
     * receives at bind time.
     */
    private String applyBold(String text) {
        return "<bold>" + text + "</bold>";
    }

    private String applyItalic(String text) {
        return "<italic>" + text + "</italic>";
    }

    private String applyUrl(String text) {
        return "<url>" + text + "</url>";
    }

    @Override
    public int getItemCount() {
        return (lines != null) ? lines.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested first, so in a one-row list position 0 would be the header, not the
        // footer.
        if (isHeader(position)) return ITEM_VIEW_TYPE_HEADER;
        if (isFooter(position)) return ITEM_VIEW_TYPE_FOOTER;

        return ITEM_VIEW_TYPE_ITEM;
    }

    public boolean isFooter(int position) {
        // Depends on the current item count; with the list built in the constructor, the footer is
        // the final true entry.
        return position == getItemCount() - 1;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {

        // Header and footer holders have null fields, so they must return before any view is
        // touched.
        if(getItemViewType(position) == ITEM_VIEW_TYPE_HEADER || getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER) return;

        final CreditsModel item = lines.get(position);

        // Delimiter takes priority over image, and text is the fallback for every other row.
        if(item.hasDelimiter()) {

            // Each branch sets all three visibilities because a recycled holder may still show the
            // views of a different row kind.
            viewHolder.delimiter.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txtCredits.setVisibility(View.GONE);

        } else if(item.hasImg()) {

            viewHolder.delimiter.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.txtCredits.setVisibility(View.GONE);
            viewHolder.img.setImageResource(item.getImgId());

        } else {

            viewHolder.delimiter.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txtCredits.setVisibility(View.VISIBLE);
            // The listener is applied at bind time, so calling setListener after rows are bound
            // reaches them only when they are rebound.
            viewHolder.txtCredits.setListener(listener);
            // A new movement method is created on every bind of a text row.
            viewHolder.txtCredits.setMovementMethod(new LinkTouchMovementMethod());

            // Passes the string with its bold, italic or url markers, exactly as built in the
            // constructor.
            viewHolder.txtCredits.formatSpans(item.getText());

        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = null;

        // Header and footer share one layout; every other row uses item_credits.
        if (viewType == ITEM_VIEW_TYPE_HEADER || viewType == ITEM_VIEW_TYPE_FOOTER) {

            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_credits_fullscreen, viewGroup, false);

        } else {

            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_credits, viewGroup, false);
        }

        return new SimpleViewHolder(itemView, viewType);
    }

    /**
     * Stores the listener for later binds only; it does not rebind rows already on screen.
     */
    public void setListener(ClickableSpanListener listener) {
        this.listener = listener;
    }
}
