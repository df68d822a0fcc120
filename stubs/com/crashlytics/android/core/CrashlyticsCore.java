package com.crashlytics.android.core;

/**
 * Stand-in for the crash-reporting service's core settings (see Crashlytics in stubs/): it only
 * holds whether reporting is disabled.
 */
public class CrashlyticsCore {
    public final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            // Unlike the real core, the disabled flag changes nothing here.
            return new CrashlyticsCore(disabled);
        }
    }
}
