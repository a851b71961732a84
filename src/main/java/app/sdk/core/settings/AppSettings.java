package app.sdk.core.settings;

/**
 * The app's settings for the ad controls; none are read yet.
 */
public final class AppSettings {
}
