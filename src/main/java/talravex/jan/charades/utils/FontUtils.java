/*
 * Maps style names to font asset paths and builds each Typeface from assets on first request,
 * caching it by style name. reinitTypeface swaps the whole path set by language and clears the
 * cache, so the next lookup loads from the new files. override walks a view tree recursively and
 * applies one typeface to every TextView, including subclasses such as buttons.
 */
package talravex.jan.charades.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

	static final String REGULAR = "Regular";
	static final String ITALIC = "Italic";
	static final String BOLD = "Bold";
	static final String MEDIUM = "Medium";
	static final String LIGHT = "Light";
	static final String THIN = "Thin";

	/**
	 * Keyed by the style constants above; the static block at the end fills it with the default
	 * paths before any lookup.
	 */
	static Map<String, String> fontMap = new HashMap<>();

	public static Typeface getBoldTypeface(Context context) {
	    return getRobotoTypeface(context, BOLD);
	}

	public static Typeface getItalicTypeface(Context context) {
	    return getRobotoTypeface(context, ITALIC);
	}

	public static Typeface getLightTypeface(Context context) {
	    return getRobotoTypeface(context, LIGHT);
	}

	public static Typeface getMediumTypeface(Context context) {
	    return getRobotoTypeface(context, MEDIUM);
	}

	public static Typeface getRegularTypeface(Context context) {
	    return getRobotoTypeface(context, REGULAR);
	}

	/**
	 * Keyed by style name, not path, so cached entries go stale when fontMap changes;
	 * reinitTypeface clears it for that reason.
	 */
	private static final Map<String, Typeface> typefaceCache;

	/**
	 * Only the first call for a style reads from assets, using that call's context. Later calls
	 * return the cached object even after a path change, until the cache is cleared.
	 */
	private static Typeface getRobotoTypeface(final Context context, String typefaceName) {
		String typefacePath = fontMap.get(typefaceName);
	    if (!typefaceCache.containsKey(typefaceName)) {
	        typefaceCache.put(typefaceName, Typeface.createFromAsset(context.getAssets(), typefacePath));
	    }
	    return typefaceCache.get(typefaceName);
	}

	public static Typeface getThinTypeface(Context context) {
	    return getRobotoTypeface(context, THIN);
	}

	/**
	 * Exactly "ru" selects the Roboto files; any other value selects JosefinSans, where MEDIUM
	 * maps to the SemiBold file. language must not be null, because equals is called on it.
	 */
	public static void reinitTypeface(String language) {
		typefaceCache.clear();
		if (language.equals("ru")) {
			fontMap.put(REGULAR, "fonts/Roboto-Regular.ttf");
			fontMap.put(ITALIC, "fonts/Roboto-Italic.ttf");
			fontMap.put(BOLD, "fonts/Roboto-Bold.ttf");
			fontMap.put(MEDIUM, "fonts/Roboto-Medium.ttf");
			fontMap.put(LIGHT, "fonts/Roboto-Light.ttf");
			fontMap.put(THIN, "fonts/Roboto-Thin.ttf");
		} else {
			fontMap.put(REGULAR, "fonts/JosefinSans-Regular.ttf");
			fontMap.put(ITALIC, "fonts/JosefinSans-Italic.ttf");
			fontMap.put(BOLD, "fonts/JosefinSans-Bold.ttf");
			fontMap.put(MEDIUM, "fonts/JosefinSans-SemiBold.ttf");
			fontMap.put(LIGHT, "fonts/JosefinSans-Light.ttf");
			fontMap.put(THIN, "fonts/JosefinSans-Thin.ttf");
		}

	}

	/**
	 * Each child is handled in its own recursive call with its own catch, so an exception on one
	 * view does not stop its siblings. Views that are neither groups nor TextViews are left
	 * unchanged.
	 */
	public static void override(Context context, View v, Typeface typeface) {
		if (v == null) {
			return;
		}
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                override(context, vg.getChildAt(i), typeface);
	            }
	        } else if (v instanceof TextView) {
	            ((TextView) v).setTypeface(typeface);
	        }
	    } catch (Exception e) {

	    }
	}

	public static void overrideFonts(final Context context, final View v) {
		// The default override typeface is the Light style.
		override(context, v, getLightTypeface(context));
	}

	public static void overrideFonts(final Context context, final View view, Typeface typeface) {
		override(context, view, typeface);
	}

	static {
		// These defaults match the non-"ru" branch of reinitTypeface.
		fontMap.put(REGULAR, "fonts/JosefinSans-Regular.ttf");
		// Static initializers run in source order, so fontMap already exists when this block fills
		// it.
		fontMap.put(ITALIC, "fonts/JosefinSans-Italic.ttf");
		fontMap.put(BOLD, "fonts/JosefinSans-Bold.ttf");
		fontMap.put(MEDIUM, "fonts/JosefinSans-SemiBold.ttf");
		fontMap.put(LIGHT, "fonts/JosefinSans-Light.ttf");
		fontMap.put(THIN, "fonts/JosefinSans-Thin.ttf");

		// The final cache is assigned only here, so any lookup before class initialization
		// completes cannot see it.
		typefaceCache = new HashMap<>();
	}

}
