package de.valvidex.core;

/**
 * Settings of one SDK session: the user's language and the device id used for analytics.
 */
public class IDnowConfig {

    public String language;
    public String deviceId;

    public IDnowConfig(String language) {
        this.language = language;
    }

    public static class Builder {

        public String language = "en";

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public IDnowConfig build() {
            return new IDnowConfig(language);
        }
    }
}
