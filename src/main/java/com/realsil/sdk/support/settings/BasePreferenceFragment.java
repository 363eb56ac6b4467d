package com.realsil.sdk.support.settings;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A settings page that hears every change of its preferences while it is shown, and whose
 * summaries can show the current value in place of "{v}".
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Checks a new value before it is stored; false keeps the old value.
     */
    public boolean handlePreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    public void showShortToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the preference's value in its summary ("{v}" in the summary is replaced) and passes
     * changes through handlePreferenceChange.
     */
    public class SummaryListener implements Preference.OnPreferenceChangeListener {
        private String summaryTemplate;

        public SummaryListener(String key) {
            Preference preference = findPreference(key);
            if (preference == null) {
                return;
            }
            summaryTemplate = preference.getSummary() == null ? "{v}" : preference.getSummary().toString();
            if (preference instanceof EditTextPreference) {
                showValue(preference, ((EditTextPreference) preference).getText());
            } else if (preference instanceof ListPreference) {
                showValue(preference, ((ListPreference) preference).getValue());
            }
            preference.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (!handlePreferenceChange(preference, newValue)) {
                return false;
            }
            showValue(preference, newValue);
            return true;
        }

        private void showValue(Preference preference, Object value) {
            preference.setSummary(summaryTemplate.replace("{v}", value == null ? "" : value.toString()));
        }
    }
}
