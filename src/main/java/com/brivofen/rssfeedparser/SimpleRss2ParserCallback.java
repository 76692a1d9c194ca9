package com.brivofen.rssfeedparser;

import java.util.List;

/**
 * This class is simple interface to receive callback about parse RSS2 feed
 *
 * <p>
 * You will receive callbacks to check whether {@link #onFeedParsed} or
 * {@link #onError}
 * </p>
 *
 * <pre>
 * SimpleRss2ParserCallback callback = new SimpleRss2ParserCallback() {
 *
 * 	&#064;Override
 * 	public void onFeedParsed(List&lt;RSSItem&gt; parsed) {
 * 		// do something with the parsed items
 *    }
 *
 * 	&#064;Override
 * 	public void onError(Exception e) {
 * 		// process your exception because parse feed is failed
 *    }
 * };
 * </pre>
 * <p/>
 */
public abstract class SimpleRss2ParserCallback {

    /**
     * Called when the feed is parsed.
     */
    public abstract void onFeedParsed(List<RSSItem> mRSSItemList);

    /**
     * Called when error occurred in parsing.
     *
     * @param e an {@link java.lang.Exception} object.
     */
    public abstract void onError(Exception e);
}
