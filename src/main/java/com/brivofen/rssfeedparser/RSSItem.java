package com.brivofen.rssfeedparser;

/**
 * One item of an RSS 2.0 feed: its title, its pubDate as written in the feed, the URL of its
 * audio enclosure and its itunes:duration. A field the item lacks stays null.
 */
public class RSSItem implements Copyable<RSSItem> {

    private String title;
    private String date;
    private String audioUrl;
    private String audioFileDuration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The pubDate text, e.g. "Tue, 04 Mar 2014 10:00:00 EST".
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * URL of the audio enclosure; null when the item has none.
     */
    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * The itunes:duration text, e.g. "45:12".
     */
    public String getAudioFileDuration() {
        return audioFileDuration;
    }

    public void setAudioFileDuration(String audioFileDuration) {
        this.audioFileDuration = audioFileDuration;
    }

    @Override
    public RSSItem createForCopy() {
        return new RSSItem();
    }

    @Override
    public void copyTo(RSSItem mCopy) {
        mCopy.title = title;
        mCopy.date = date;
        mCopy.audioUrl = audioUrl;
        mCopy.audioFileDuration = audioFileDuration;
    }

    @Override
    public RSSItem copy() {
        RSSItem mCopy = createForCopy();
        copyTo(mCopy);
        return mCopy;
    }
}
