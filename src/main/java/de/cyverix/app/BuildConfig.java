package de.cyverix.app;

/**
 * Build values. Every environment's base URL points at the backend replacement on this machine
 * (stubs/, started on port 8089); the environment itself is chosen in SharedPrefsManager.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "de.cyverix.app";
    public static final String VERSION_NAME = "1.0";
    public static final long API_TIMEOUT_TIME = 20L;

    public static final String BASE_URL_TEST = "http://127.0.0.1:8089/";
    public static final String BASE_URL_STAGE = "http://127.0.0.1:8089/";
    public static final String BASE_URL_PROD = "http://127.0.0.1:8089/";
    public static final String PATH_MOVEMENT = "movement/";

    public static final String API_KEY_TEST = "test-key";
    public static final String API_KEY_STAGE = "stage-key";
    public static final String API_KEY_PROD = "prod-key";

    /** AWS SNS and Cognito identity: the replacement on this machine (see AWSUtils). */
    public static final String AWS_ENDPOINT = "http://127.0.0.1:8089/aws/";

    /** AWS S3 for the photo uploads (SelfieUploadWorker): the replacement on this machine. */
    public static final String S3_ENDPOINT = "http://127.0.0.1:8089/s3/";

    private BuildConfig() {
    }
}
