package localization;

import android.content.Context;

import java.util.Locale;

/** The context whose resources give localized strings. */
public class LocaleContext {
    public final Context context;

    public LocaleContext(Context context) {
        this.context = context;
    }

    /** "lang[-Script][-REGION]" with "-" or "_"; the script goes in the variant slot of the Locale. */
    public static Locale parseLocale(String tag) {
        String[] parts = tag.replace('_', '-').split("-", -1);
        String script = "";
        String region = "";
        int index = 1;
        if (parts.length > index && parts[index].length() == 4) {
            script = parts[index];
            index++;
        }
        if (parts.length > index && parts[index].length() >= 2 && parts[index].length() <= 3) {
            region = parts[index];
        }
        return new Locale(parts[0], region, script);
    }
}
