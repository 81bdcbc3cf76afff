package talravex.jan.charades;

import android.app.Application;

import talravex.jan.charades.utils.FontUtils;
import talravex.jan.charades.utils.PreferencesUtil;

/**
 * The app's start: the preferences are ready, and the typefaces follow the language, before the
 * first activity attaches its context.
 */
public class CharadesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesUtil.initialize(this, getPackageName() + "_preferences");
        FontUtils.reinitTypeface(PreferencesUtil.getLanguage());
    }
}
