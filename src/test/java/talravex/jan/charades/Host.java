package talravex.jan.charades;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import talravex.jan.charades.database.Storage;
import talravex.jan.charades.utils.PreferencesUtil;

/**
 * Robolectric keeps static fields from one test to the next while each test gets a new app and
 * new files: start every test from the app's own start, with no state of the test before.
 */
public final class Host {

    public static CharadesApplication freshStart() throws Exception {
        for (String name : new String[]{"sInstance", "categoryDAO", "resultDAO"}) {
            Field field = Storage.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        PreferencesUtil.sharedPrefsInitialized = false;
        CharadesApplication app = (CharadesApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }
}
