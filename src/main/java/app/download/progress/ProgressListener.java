package app.download.progress;

/** Hears the percentage downloaded while a download runs. */
public interface ProgressListener {
    void onProgress(float percentDownloaded);
}
