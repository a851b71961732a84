package sdk.core.base.logging;

/**
 * What the page's analytics are told of the app and the device (see {@link AppInfoProvider}).
 */
public final class AppInfo {
    public final String applicationName;
    public final String bundleId;
    /** The device's Android API level. */
    public final String sdkVersion;
    public final String platform;
    /** A screen reader (touch exploration) is on. */
    public final boolean textToSpeech;
    /** The user turned system captions on. */
    public final boolean systemCaptions;
    public final boolean hardwareAcceleration;

    public AppInfo(String applicationName, String bundleId, String sdkVersion, String platform,
                   boolean textToSpeech, boolean systemCaptions, boolean hardwareAcceleration) {
        this.applicationName = applicationName;
        this.bundleId = bundleId;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.textToSpeech = textToSpeech;
        this.systemCaptions = systemCaptions;
        this.hardwareAcceleration = hardwareAcceleration;
    }
}
