package app.events;

import app.download.progress.ProgressListener;

/** Where the download tracker reports a running download's progress. */
public interface EventSink extends ProgressListener {
}
