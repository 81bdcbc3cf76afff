package talravex.jan.charades.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * A context whose resources resolve in the chosen language; with no language chosen yet, the
 * device's own.
 */
public class BaseContextWrapper extends ContextWrapper {

    public BaseContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return new BaseContextWrapper(context);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return new BaseContextWrapper(context.createConfigurationContext(configuration));
    }
}
