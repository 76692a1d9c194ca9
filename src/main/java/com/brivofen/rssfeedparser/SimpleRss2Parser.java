/*
 * Downloads an RSS 2.0 document over HttpURLConnection and turns each item element into an RSSItem
 * using a pull parser. parse and parseAsync both go through readFeed: parse rethrows a failure as
 * a RuntimeException, while parseAsync hands the items or the exception to the callback through a
 * Handler on the main looper. The url and callback are fixed at construction, and each call opens
 * a new connection and reads the feed again.
 */
package com.brivofen.rssfeedparser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items of an RSS 2.0 feed from a URL. parseAsync reads on a new thread and reports to
 * the callback on the main thread.
 */
public class SimpleRss2Parser implements FeedParser {

    /** Namespace of the itunes: elements; Android's pull parser processes namespaces. */
    private static final String ITUNES_NS = "http://www.itunes.com/dtds/podcast-1.0.dtd";

    private final String url;
    private final SimpleRss2ParserCallback callback;

    public SimpleRss2Parser(String url, SimpleRss2ParserCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Parses on the calling thread; a failure is thrown as a RuntimeException around its cause.
     */
    @Override
    public List<RSSItem> parse() {
        try {
            return readFeed();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses on a new thread, then calls onFeedParsed or onError on the main thread.
     */
    public void parseAsync() {
        // The Handler is bound to the main looper, so callbacks posted through it run on the main
        // thread whichever thread called parseAsync.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The download and parse run on the new thread; only the delivery of the
                    // result is posted.
                    final List<RSSItem> items = readFeed();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFeedParsed(items);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception is declared final so this inner Runnable can capture
                            // it.
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private List<RSSItem> readFeed() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(in, null);
            List<RSSItem> items = new ArrayList<RSSItem>();
            RSSItem item = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each item start tag creates a new RSSItem; elements seen before the first
                    // item belong to the channel and are skipped while item is null.
                    if (name.equals("item")) {
                        item = new RSSItem();
                    } else if (item != null) {
                        // the channel's own elements, outside any item, are skipped
                        if (name.equals("title")) {
                            item.setTitle(parser.nextText());
                        } else if (name.equals("pubDate")) {
                            item.setDate(parser.nextText());
                        } else if (name.equals("duration") && ITUNES_NS.equals(parser.getNamespace())) {
                            item.setAudioFileDuration(parser.nextText());
                        } else if (name.equals("enclosure")) {
                            // Only an enclosure whose type begins with "audio" (e.g. "audio/mpeg")
                            // sets the URL, so a video enclosure leaves it null. With several
                            // audio enclosures, the last one wins.
                            String encType = parser.getAttributeValue(null, "type");
                            if (encType != null && encType.startsWith("audio")) {
                                item.setAudioUrl(parser.getAttributeValue(null, "url"));
                            }
                        }
                    }
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    // Items are added in feed order. Clearing item makes elements between items,
                    // or after the last one, get ignored.
                    items.add(item);
                    item = null;
                }
            }
            return items;
        } finally {
            // The finally block disconnects after both a normal return and a thrown exception.
            connection.disconnect();
        }
    }
}
