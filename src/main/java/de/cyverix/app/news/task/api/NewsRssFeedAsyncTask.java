package de.cyverix.app.news.task.api;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.util.Pair;

import com.amazonaws.util.StringUtils;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.dom.NewsCategory;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.news.NewsActivity;
import de.cyverix.app.news.dom.NewsItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Feeds are delivered one category at a time through publishProgress, so the activity gets each
 * feed as soon as it is parsed. The Boolean in each progress value is true only for the first
 * category that gets published.
 */
public class NewsRssFeedAsyncTask extends AsyncTask<Void, Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>, Void> {
    private final String TAG = "ACME-RUN-1823-" + NewsRssFeedAsyncTask.class.getSimpleName();

    private final NewsActivity newsActivity;
    private final NewsModule newsModule;

    @Inject
    ApiClient apiClient;

    /**
     * apiClient is injected here, so it is set before execute() runs. The activity's application
     * must be a MikaApplication, or the cast fails during construction.
     */
    public NewsRssFeedAsyncTask(NewsActivity newsActivity, NewsModule newsModule) {
        this.newsActivity = newsActivity;
        this.newsModule = newsModule;

        ((MikaApplication) newsActivity.getApplication()).getComponent().inject(this);
    }

    /**
     * Thread function retrieving the rss feeds and delivering them regarding their module for
     * display.
     *
     * @return not used.
     */
    @Override
    public Void doInBackground(Void... params) {
        Log.d(TAG, String.format("Load NewsModule with CaptionTile: %s", newsModule.getCaptionTile()));
        List<NewsCategory> allCats = newsModule.getNewsCategories();
        Log.d(TAG, "LIST: " + allCats.toString());

        int counter = 0;
        for (NewsCategory newsCategory : allCats) {
            // This log runs before the null check, so null entries are logged as well.
            Log.d(TAG, String.format("Load RSS: %s", newsCategory));
            if (newsCategory == null) {
                continue;
            }

            Call<ResponseBody> apiResponse = apiClient.getResponse(newsCategory.getUrl());

            // Errors are caught per category, so one failing feed is logged and the loop goes on
            // with the remaining categories.
            try {
                Response<ResponseBody> rawResponse = apiResponse.execute();

                // A category that fails any of these checks is skipped. Nothing is published for
                // it and counter is not advanced, so the flag goes to the next category that
                // succeeds.
                if (rawResponse == null || rawResponse.body() == null || rawResponse.code() != 200) {
                    Log.w(TAG, String.format("Could not process Response '%s' from RSS Feed URL: %s",
                        rawResponse != null ? "Response Code: " + rawResponse.code() : "null", newsCategory));
                    continue;
                }

                List<Pair<NewsItem, NewsCategory>> newsItems = extractNewsItems(rawResponse.body().string(), newsCategory);
                // counter counts only categories that reach this line, including ones whose
                // parsing gave an empty list. Example: A is skipped, then B and C succeed; B gets
                // true and C gets false.
                boolean categoryFilter = (counter++ == 0);

                publishProgress(new Pair<>(categoryFilter, newsItems));
            } catch (Exception e) {
                Log.e(TAG, String.format("Could not process RSS Feed URL: %s; ExceptionMsg: %s", newsCategory, e), e);
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>... results) {
        // publishProgress is always called with exactly one value here, so only the first element
        // is read.
        Pair<Boolean, List<Pair<NewsItem, NewsCategory>>> result = results[0];
        newsActivity.addNewsItems(result.first, result.second);
    }

    /**
     * Extracts a list of all news items from the given xml string.
     *
     * @param xmlString the xml resource containing the news items.
     * @param newsCategory the news category instance to be used.
     * @return a list containing all news items.
     */
    private List<Pair<NewsItem, NewsCategory>> extractNewsItems(String xmlString, NewsCategory newsCategory) {
        // Any parse or XPath failure gives an empty list, so a broken feed publishes nothing but
        // its category still takes the flag. The whole XML is written to the error log.
        try {
            List<Pair<NewsItem, NewsCategory>> results = new ArrayList<>();
            XPath xPath  =  XPathFactory.newInstance().newXPath();
            // This path is relative to the document, so the root element must be named rss and
            // have a channel child. Only the first channel is used.
            String expression = "rss/channel";

            InputSource inputSource = new InputSource(new StringReader(xmlString));
            NodeList nodeList = (NodeList) xPath.evaluate(expression, inputSource, XPathConstants.NODESET);

            // Without a channel there is no header item either, and the result is empty.
            if (nodeList.getLength() > 0) {
                Element channelElement = (Element) nodeList.item(0);

                // determine category title
                String categoryTitle = xPath.evaluate("title", channelElement);

                // add the category name as item.
                NewsItem newsCategoryItem = new NewsItem(true, categoryTitle);
                // The header item is always first, so a channel without any item still yields one
                // entry.
                results.add(new Pair<>(newsCategoryItem, newsCategory));

                // determine category items and fill it in
                NodeList items = (NodeList) xPath.evaluate("item", channelElement, XPathConstants.NODESET);
                for (int i = 0; i < items.getLength(); i++) {
                    Element itemElement = (Element) items.item(i);

                    NewsItem newsItem = new NewsItem();
                    newsItem.setCategoryTitle(categoryTitle);
                    // XPath string evaluation returns "" when no node matches, so missing elements
                    // give empty strings, not null.
                    newsItem.setTitle(xPath.evaluate("title", itemElement));
                    // name() compares the prefixed name literally, so only the content prefix
                    // matches.
                    String description = xPath.evaluate("*[name()='content:encoded']", itemElement); // prefer 'content:encoded' over 'description'
                    if (StringUtils.isBlank(description)) {
                        description = xPath.evaluate("description", itemElement);
                    }
                    newsItem.setDescription(description);
                    newsItem.setShortDescription(toShortDescription(description));
                    newsItem.setFullDescription(toFullDescription(description));
                    newsItem.setLink(xPath.evaluate("link", itemElement));
                    newsItem.setImageUrl(xPath.evaluate("image", itemElement));
                    // XPath names are case-sensitive, so lowercase pubdate is tried first and
                    // pubDate is read only when the check below passes.
                    newsItem.setPubdate(xPath.evaluate("pubdate", itemElement));
                    newsItem.setGuId(xPath.evaluate("guid", itemElement));
                    if (StringUtils.isBlank(newsItem.getPubdate())) {
                        newsItem.setPubdate(xPath.evaluate("pubDate", itemElement));
                    }

                    results.add(new Pair<>(newsItem, newsCategory));
                }
            }

            return results;
        } catch (Exception e) {
            Log.e(TAG, String.format("Could not extract NewsItems from xml: %s; ExceptionMsg: %s", xmlString, e), e);
            return Collections.emptyList();
        }
    }

    /**
     * Get the full description of the item.
     * This is a (strict) clean up of the current description string extract from the rss feeds.
     *
     * @param description the rss feed supplied description.
     * @return the full news item description we need.
     */
    private String toFullDescription(String description) {
        // Only CR and LF are removed, with no space put in their place. Example: "a\r\nb" becomes
        // "ab". Null input stays null.
        if (description != null) {
            return description.replace("\n", "")
                .replace("\r", "")
                .trim();
        }
        return null;
    }

    /**
     * Get the short description of the item.
     *
     * @param description the base description from which this will be computed.
     * @return the short news item description we need.
     */
    private String toShortDescription(String description) {
        String firstCleanUp = toFullDescription(description);
        if (firstCleanUp != null) {
            // Line breaks are removed before the HTML is parsed, so text that was on separate
            // lines is joined without a space.
            String noHtmlText = Html.fromHtml(firstCleanUp).toString();
            // The text is capped at 256 chars and then trimmed. Example: 300 chars of text keep
            // the first 256, which can shrink after trimming.
            return noHtmlText.substring(0, Math.min(256, noHtmlText.length())).trim();
        }
        return null;
    }
}
