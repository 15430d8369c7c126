/*
 * Fills a list view with news rows built from pairs of a NewsItem and its NewsCategory, where some
 * items act as category headers. getView inflates a fresh row for each call and styles it with
 * NewsModule colors chosen by index. It also decides, item by item, whether to show the date,
 * text, image and details arrow. A category flag that is not null overrides the matching module
 * flag. Clicks go through NewsItemOnClickListener, which either opens the item's link or starts
 * NewsDetailsActivity.
 */
package de.cyverix.app.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.cyverix.app.R;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.dom.NewsCategory;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.news.dom.NewsItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

public class NewsItemAdapter extends BaseAdapter {

    /**
     * Pixel height for a header title, from AppUtils.convertDpToPixel(46), computed once when the
     * class loads.
     */
    private static final int CATEGORY_TITLE_SIZE = AppUtils.convertDpToPixel(46);
    /**
     * Used to clean full descriptions: the static block allows only a and br tags, plus href on a,
     * so any other markup is stripped before Html.fromHtml renders the text.
     */
    private static final Safelist WHITELIST = new Safelist();
    private Context context;
    /**
     * Stored as given, not copied, so getCount and getItem read whatever the caller's list holds
     * at render time.
     */
    private ArrayList<Pair<NewsItem, NewsCategory>> newsItems;
    private NewsModule newsModule;
    private LayoutInflater inflater;
    private String moduleName;

    static {
        String[] strArr = {"a", "br"};
        for (int i = 0; i < 2; i++) {
            String str = strArr[i];
            WHITELIST.addTags(str);
        }
        WHITELIST.addAttributes("a", "href");
    }

    public NewsItemAdapter(Context context, NewsModule newsModule, ArrayList<Pair<NewsItem, NewsCategory>> items, String moduleName) {
        this.context = context;
        this.newsModule = newsModule;
        this.newsItems = items;
        this.moduleName = moduleName;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setRowNewsItemDividerVisibility(int position, View newsDetailsDivider) {
        // Only rows 0 to getCount()-2 are checked, which keeps position + 1 in range. With 5
        // items, rows 0 to 3 qualify and row 4 is left alone.
        if (position < 0 || position >= getCount() - 1) {
            return;
        }

        Pair<NewsItem, NewsCategory> curItem = (Pair<NewsItem, NewsCategory>) getItem(position);
        Pair<NewsItem, NewsCategory> nextItem = (Pair<NewsItem, NewsCategory>) getItem(position + 1);
        // The divider is shown only between two non-header rows, and only when the next row has no
        // image URL.
        if (!curItem.first.isCategoryHeaderItem() && !nextItem.first.isCategoryHeaderItem()) {
            if (TextUtils.isEmpty(nextItem.first.getImageUrl())) {
                // Color index 3 is the divider color, with Color.LTGRAY passed as the fallback.
                newsDetailsDivider.setBackgroundColor(newsModule.getColor(3, Color.LTGRAY));
                newsDetailsDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Linear scan for the first header whose title equals categoryTitle; TextUtils.equals treats
     * two nulls as equal. It returns 0 when nothing matches, which is the same result as a match
     * on the first row.
     */
    public int getCategoryItemPosition(String categoryTitle) {
        for (int i = 0; i < newsItems.size(); i++) {
            NewsItem item = newsItems.get(i).first;
            if (item.isCategoryHeaderItem() && TextUtils.equals(item.getCategoryTitle(), categoryTitle)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int index) {
        return newsItems.get(index);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. Because of this, a view
        // hidden with GONE below never needs resetting for the next item.
        View rowView = inflater.inflate(R.layout.list_item_news, parent, false);
        TextView newsDate = rowView.findViewById(R.id.newsItemPubDate);
        TextView newsText = rowView.findViewById(R.id.newsItemTitle);
        TextView newsContent = rowView.findViewById(R.id.newsItemShortContent);
        ImageView newsImage = rowView.findViewById(R.id.newsItemImage);
        ImageView newsDetailsButton = rowView.findViewById(R.id.newsItemOpenDetailsImage);
        View detailsSub = rowView.findViewById(R.id.rowSubView);
        View newsDetailsDivider = rowView.findViewById(R.id.newsItemDivider);

        Pair<NewsItem, NewsCategory> newsItem = (Pair<NewsItem, NewsCategory>) getItem(position);

        // Module flags: NewsModule gives them its defaults when the config leaves them out.
        boolean showDate = newsModule.getShowDateTime();
        boolean showNewsDetailsScreen = newsModule.getShowDetailScreen();
        boolean followLink = newsModule.getFollowLink();

        // Example: if the module's showDateTime is true and the category's is false, the date is
        // hidden for every row in that category.
        if (newsItem.second.getShowDateTime() != null) {
            showDate = newsItem.second.getShowDateTime();
        }
        if (newsItem.second.getShowDetailScreen() != null) {
            showNewsDetailsScreen = newsItem.second.getShowDetailScreen();
        }
        if (newsItem.second.getFollowLink() != null) {
            followLink = newsItem.second.getFollowLink();
        }

        // Color index 5 is the row background. The title, content and arrow backgrounds below
        // reuse it so they match the row.
        rowView.setBackgroundColor(newsModule.getColor(5, Color.WHITE));
        if (newsItem.first.isCategoryHeaderItem()) {
            Boolean optShowHeader = newsItem.second.getShowHeader();
            // A null showHeader counts as true, so headers show unless the category turns them
            // off.
            boolean showHeader = optShowHeader == null ? true : optShowHeader;
            if(showHeader) {
                newsText.setText(newsItem.first.getCategoryTitle());
                newsText.setTextSize(16);
                // Header titles get a fixed height instead of wrapping their text.
                newsText.setHeight(CATEGORY_TITLE_SIZE);
                newsText.setTypeface(newsText.getTypeface(), Typeface.BOLD);
                newsText.setTextColor(newsModule.getColor(9, Color.WHITE));
                newsText.setBackgroundColor(newsModule.getColor(8, Color.GRAY));
            } else {
                newsText.setVisibility(View.GONE);
            }
            newsDate.setVisibility(View.GONE);
            newsContent.setVisibility(View.GONE);
            newsImage.setVisibility(View.GONE);
            newsDetailsButton.setVisibility(View.GONE);
        } else {
            if (showDate) {
                Date date = newsItem.first.getPubDateAsDate();
                String pubDate;
                if (date != null) {
                    // If showDateOnly is true, the date uses SHORT date format; otherwise it uses
                    // SHORT date and SHORT time. Both use the device's default locale.
                    DateFormat df = newsItem.first.showDateOnly() ? DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
                            : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
                    pubDate = df.format(date);
                } else {
                    // When getPubDateAsDate returns null, the field shows three dashes and stays
                    // visible.
                    pubDate = "---";
                }
                newsDate.setText(pubDate);
                newsDate.setVisibility(View.VISIBLE);
                newsDate.setTextColor(newsModule.getColor(15, Color.WHITE));
                newsDate.setBackgroundColor(newsModule.getColor(14, Color.GRAY));
            } else {
                newsDate.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(newsItem.first.getTitle())) {
                newsText.setText(newsItem.first.getTitle());
                newsText.setTypeface(newsText.getTypeface(), Typeface.BOLD);
                newsText.setTextSize(16);
                newsText.setTextColor(newsModule.getColor(4, Color.BLACK));
                newsText.setBackgroundColor(newsModule.getColor(5, Color.WHITE));
                // One line with an end ellipsis stops a long title from making the row taller.
                newsText.setLines(1);
                newsText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                newsText.setVisibility(View.GONE);
            }
            String description;
            // With a details screen, the plain short description is clipped to three lines.
            // Without one, the full HTML description is cleaned with WHITELIST and the content
            // view is switched to wrap its height.
            if (showNewsDetailsScreen) {
                description = newsItem.first.getShortDescription();
                newsContent.setLines(3);
                newsContent.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                description = Jsoup.clean(newsItem.first.getFullDescription(), WHITELIST);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) newsContent.getLayoutParams();
                // The params are copied and set back through setLayoutParams so the new
                // WRAP_CONTENT height is applied with a fresh layout pass.
                lp = new ConstraintLayout.LayoutParams(lp);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                newsContent.setLayoutParams(lp);
            }

            if (!TextUtils.isEmpty(description)) {
                if (showNewsDetailsScreen) {
                    newsContent.setText(description);
                } else {
                    // Renders the cleaned a and br markup. LinkMovementMethod makes the links
                    // inside the text tappable.
                    newsContent.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
                    newsContent.setMovementMethod(LinkMovementMethod.getInstance());
                    if(followLink) {
                        // The content view gets its own listener only when followLink is true.
                        newsContent.setOnClickListener(new NewsItemOnClickListener(context, newsModule, newsItem.first, moduleName, followLink));
                    }
                }
                newsContent.setTextColor(newsModule.getColor(4, Color.BLACK));
                newsContent.setBackgroundColor(newsModule.getColor(5, Color.WHITE));

                // Without a title, the top padding is set to the bottom padding value.
                if(TextUtils.isEmpty(newsItem.first.getTitle())) {
                    int bottomPadding = newsContent.getPaddingBottom();
                    newsContent.setPadding(newsContent.getPaddingLeft(), bottomPadding, newsContent.getPaddingRight(), bottomPadding);
                }
            } else { // Description is empty -> hide content
                newsContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(newsItem.first.getImageUrl())) {
                // Picasso loads the image asynchronously with no placeholder, so the view shows
                // only its color-7 background until the bitmap arrives.
                newsImage.setBackgroundColor(newsModule.getColor(7, Color.WHITE));

                RequestCreator requestCreator = Picasso.with(context).load(newsItem.first.getImageUrl());
                requestCreator.noPlaceholder();
                requestCreator.into(newsImage);
            } else {
                newsImage.setVisibility(View.GONE);
            }
            // The arrow area is hidden when both title and short description are empty.
            // Otherwise the module's imgArrowRight asset is loaded into the button.
            if (TextUtils.isEmpty(newsItem.first.getTitle()) && TextUtils.isEmpty(newsItem.first.getShortDescription())) {
                detailsSub.setVisibility(View.GONE);
            } else {
                String imgUrl = AppUtils.getImageUrl(newsModule.getAssetUrl("imgArrowRight"));

                RequestCreator requestCreator = Picasso.with(context).load(imgUrl);
                requestCreator.noPlaceholder();
                requestCreator.into(newsDetailsButton);
                newsDetailsButton.setBackgroundColor(newsModule.getColor(5, Color.WHITE));
            }

            // With neither a details screen nor link following there is nowhere to go, so the
            // arrow is hidden and the row gets no click listener. Otherwise the whole row becomes
            // clickable.
            if(!showNewsDetailsScreen && !followLink) {
                newsDetailsButton.setVisibility(View.GONE);
            } else {
                rowView.setOnClickListener(new NewsItemOnClickListener(context, newsModule, newsItem.first, moduleName, followLink));
                newsDetailsButton.setVisibility(View.VISIBLE);
            }
        }

        // Runs for header rows too. The divider is only changed when this row and the next are
        // both non-header items.
        setRowNewsItemDividerVisibility(position, newsDetailsDivider);
        return rowView;
    }
    /**
     * Static, so it holds no reference to the adapter. It keeps just what onClick needs to choose
     * between the item's link and the details screen.
     */
    public static class NewsItemOnClickListener implements View.OnClickListener {
        private final Context context;
        private final NewsModule newsModule;
        private final NewsItem item;
        private final String moduleName;
        private final boolean followLink;

        public NewsItemOnClickListener(Context context, NewsModule newsModule, NewsItem newsItem, String moduleName) {
            // This public form takes followLink from the module alone, without the category
            // override that getView applies through the private constructor.
            this(context, newsModule, newsItem, moduleName, newsModule.getFollowLink() == Boolean.TRUE);
        }

        private NewsItemOnClickListener(Context context, NewsModule newsModule, NewsItem newsItem, String moduleName, boolean followLink) {
            this.context = context;
            this.newsModule = newsModule;
            this.item = newsItem;
            this.moduleName = moduleName;
            this.followLink = followLink;
        }
        @Override
        public void onClick(View view) {
            // The follow-link flag passed in is read here, including the category override used
            // in getView.
            if (followLink && !TextUtils.isEmpty(item.getLink())) {
                // ACTION_VIEW with the parsed link lets the system choose which app handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                context.startActivity(browserIntent);
            } else {
                // Used when followLink is false or the item has no link. The module name, item and
                // module config travel as intent extras, so NewsItem and NewsModule are types that
                // putExtra accepts.
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName);
                intent.putExtra(NewsActivity.INTENT_KEY_NEWS_ITEM, item);
                intent.putExtra(NewsActivity.INTENT_KEY_NEWS_MODULE_CONFIG, newsModule);
                context.startActivity(intent);
            }
        }
    }
}
