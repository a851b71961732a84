package app.download.config;

/** Options of one download, handed to the download tracker. */
public final class DownloadOptions {
}
