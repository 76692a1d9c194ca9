package com.brivofen.utils;

public interface Const {

    /**
     * Preference file that holds the Twitter access token of the tweet screen.
     */
    public static final String PREFERENCE_NAME = "com.brivofen.utils.twitter_oauth";
    /**
     * Twitter application keys: placeholders, the real keys are not part of the source.
     */
    public static final String CONSUMER_KEY = "consumer-key-placeholder";
    public static final String CONSUMER_SECRET = "consumer-secret-placeholder";
}
