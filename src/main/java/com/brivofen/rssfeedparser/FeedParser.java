package com.brivofen.rssfeedparser;

import java.util.List;

/**
 * Implementations of this interface are all about parsing feeds and returning a
 * list of {@link RSSItem}
 *
 */
public interface FeedParser {
	/**
	 * Takes no arguments, so implementations must hold their own feed source.
	 */
	List<RSSItem> parse();
}
