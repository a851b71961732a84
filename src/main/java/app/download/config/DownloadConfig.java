package app.download.config;

/** Download settings handed to the download tracker and the player sources. */
public final class DownloadConfig {
}
