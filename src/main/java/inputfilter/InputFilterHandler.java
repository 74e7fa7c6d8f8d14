package inputfilter;

import androidx.preference.Preference;

public interface InputFilterHandler {
    CharSequence getSummary(Preference preference);
}
