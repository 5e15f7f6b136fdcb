package com.app.micaihu.bean.game;

/**
 * Something the download engine can fetch: an id (also its notification id) and the file's url.
 */
public interface IDownload {
    /** The game id, a number: the row's key and the download's notification id. */
    String getIGameId();

    /** The url of the file; the downloaded file is named after it. */
    String getITag();

    /** The name shown in the download's notification. */
    String getIName();
}
