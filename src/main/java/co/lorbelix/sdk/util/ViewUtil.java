/*
 * Static helpers for Android views, text spans, app checks, login launching and elapsed-time
 * formatting. The span helpers build on each other: linkifingWord links regex matches in a
 * TextView, then hands the resulting Spannable to removeUnderlines. removeUnderlines swaps each
 * URLSpan for the nested URLSpanNoUnderline. The time helpers form a chain: a millisecond
 * difference is split by the get* unit methods, and getEllapseDate picks the largest non-zero unit
 * for a short label. No method keeps state, so calls can come in any order.
 */
package co.lorbelix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.Session;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil {

    /**
     * Depth-first search that returns the first TextView it finds, descending into each nested
     * ViewGroup before checking that child itself; returns null for a null group or when none
     * exists.
     */
    public static TextView findTextView(ViewGroup v) {
        TextView textView = null;
        if (v != null) {
            int cCount = v.getChildCount();
            textView = null;
            for (int i = 0; i < cCount; i++) {
                View view = v.getChildAt(i);
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        textView = findTextView((ViewGroup) view);
                    }
                    // The null check keeps a match found inside a nested group from being
                    // overwritten.
                    if (textView == null && view instanceof TextView) {
                        textView = (TextView) view;
                    }
                    if (textView != null) {
                        break;
                    }
                }
            }
        }
        return textView;
    }

    /**
     * A package counts as installed only when it has a launch intent and that intent resolves to
     * at least one default activity, so packages without a launcher activity report false.
     */
    public static boolean isAppInstalled(Context ctx, String appPackageName) {
        boolean installed = false;
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(appPackageName);
        if (intent != null) {
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.size() > 0) {
                installed = true;
            }
        }
        return installed;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the horizontal physical dpi over DENSITY_DEFAULT (160), not by density; with
        // xdpi 320, 10 dp becomes round(10 * 2.0) = 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Inverse of dpToPx with the same xdpi ratio; with xdpi 320, 25 px gives round(12.5) = 13
        // dp.
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Spannable stringToColor(int color, String value) {
        Spannable spannable = new SpannableString(value);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable stringToColor(int color, String value, Pattern match) {
        // A SpannableStringBuilder keeps the result editable, and the inclusive flags below let
        // text inserted at a match's edges take on its colour.
        Spannable spannable = new SpannableStringBuilder(value);
        Matcher m = match.matcher(value);
        // Each match gets its own span; with no match the text comes back uncoloured.
        while (m.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    public static void linkifyHashtagsInTextView(TextView textView, String appLink) {
        // Matches one or more # followed by a run of the listed characters ending at a word
        // boundary; Linkify prepends appLink to each matched text, so a link's URL is appLink
        // followed by the hashtag, # included.
        Pattern hashtag = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
        Linkify.addLinks(textView, hashtag, appLink);
    }

    public static void linkifingWord(TextView textView, String wordPattern, String appLink) {
        Pattern hashtag = Pattern.compile(wordPattern);
        Linkify.addLinks(textView, hashtag, appLink);
        // Underlines are removed only when the TextView's text is Spannable; otherwise the links
        // keep their default look.
        if (textView.getText() instanceof Spannable) {
            removeUnderlines((Spannable) textView.getText());
        }
    }

    public static void linkifingWord(TextView textView, String wordPattern, String appLink, int linkTextColor) {
        linkifingWord(textView, wordPattern, appLink);
        // Set after linking, on the TextView rather than on the spans, and it affects link text
        // only.
        textView.setLinkTextColor(linkTextColor);
    }

    public static void removeUnderlines(Spannable p_Text) {
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            // The replacement keeps the same URL and range, so only the drawing changes; flags 0
            // replace whatever flags the old span had.
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Starts activityClass for a result only when an SDK session exists and is not logged in, and
     * reports whether it did. The outcome reaches the caller's onActivityResult under requestCode.
     * With no session it returns false and starts nothing.
     */
    public static boolean loginToLorbelixWith(Activity calling, Class<?> activityClass, int requestCode) {
        final Session lorbelixSession = LorbelixSDK.session();
        boolean result = false;
        if (lorbelixSession != null && !lorbelixSession.isLoggedIn()) {
            Intent intent = new Intent(calling, activityClass);
            calling.startActivityForResult(intent, requestCode);
            result = true;
        }
        return result;
    }

    /**
     * Same conditions as loginToLorbelixWith, but adds the "sign.in" extra. Returns false when
     * there is no session or it is already logged in.
     */
    public static boolean loginToLorbelixAsSignIn(Activity calling, Class<?> activityClass, int requestCode) {
        final Session lorbelixSession = LorbelixSDK.session();
        boolean result = true;
        if (lorbelixSession != null && !lorbelixSession.isLoggedIn()) {
            Intent intent = new Intent(calling, activityClass);
            intent.putExtra("sign.in", true);
            calling.startActivityForResult(intent, requestCode);
        } else {
            result = false;
        }
        return result;
    }

    public static DisplayMetrics getDeviceMetrics(Context context) {
        // Fills a fresh DisplayMetrics from the window manager's default display instead of
        // reading the context's resource metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static long getTime(Date earlier, Date later) {
        long time1 = earlier.getTime();
        long time2 = later.getTime();
        // Absolute difference, so argument order does not matter despite the names.
        long diffMiliSec = time1 > time2 ? time1 - time2 : time2 - time1;
        return diffMiliSec;
    }

    public static long getMonths(long periodOfTime) {
        // Uses fixed 30-day months: 59 days gives 1, 60 gives 2.
        return (getDays(periodOfTime) / 30);
    }

    public static long getWeeks(long periodOfTime) {
        // Whole 7-day weeks; 13 days gives 1.
        return (getDays(periodOfTime) / 7);
    }

    public static long getDays(long periodOfTime) {
        // Truncates, so 47 hours gives 1 day.
        return TimeUnit.MILLISECONDS.toDays(periodOfTime);
    }

    public static long getHours(long periodOfTime) {
        // Hour within the day, 0 to 23: 90,000,000 ms is 25 hours, giving 1.
        return (periodOfTime / (1000 * 60 * 60)) % 24;
    }

    public static long getMinutes(long periodOfTime) {
        // Minutes within the hour, 0 to 59.
        return (periodOfTime / (1000 * 60)) % 60;
    }

    public static long getSeconds(long periodOfTime) {
        // Seconds within the minute, 0 to 59; leftover milliseconds are dropped.
        return (periodOfTime / 1000) % 60;
    }

    public static Date getDateFromString(String date) throws ParseException {
        StringBuilder sb = new StringBuilder();
        sb.append(date.toCharArray());
        // The last character of the input is dropped before parsing, so the rest must match the
        // pattern below. An empty string throws StringIndexOutOfBoundsException here rather than
        // ParseException.
        sb.deleteCharAt(date.length() - 1);
        // The pattern has no zone field, so the time is read in the device's default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        return format.parse(sb.toString());
    }

    /**
     * Builds a short age label from the largest non-zero unit, checking months down to seconds.
     * Because larger units were zero, each smaller component equals the full count of that unit.
     * For 10 days, months give 0 and weeks give 1, so the result is "1w". For 45 minutes it is
     * "45m".
     */
    public static String getEllapseDate(Date postCreationDate, Date currentDate) {
        StringBuilder date_age = new StringBuilder();
        long time1 = postCreationDate.getTime();
        long time2 = currentDate.getTime();
        // Same absolute difference as getTime, so a creation date after currentDate still yields a
        // positive age.
        long timeResult = time1 > time2 ? time1 - time2 : time2 - time1;
        long ageOfPost = 0;

        ageOfPost = ViewUtil.getMonths(timeResult);
        if (ageOfPost > 0) {
            return date_age.append(Long.toString(ageOfPost)).append("M").toString();
        }
        ageOfPost = ViewUtil.getWeeks(timeResult);
        if (ageOfPost > 0) {
            return date_age.append(Long.toString(ageOfPost)).append("w").toString();
        }
        ageOfPost = ViewUtil.getDays(timeResult);
        if (ageOfPost > 0) {
            return date_age.append(Long.toString(ageOfPost)).append("d").toString();
        }
        ageOfPost = ViewUtil.getHours(timeResult);
        if (ageOfPost > 0) {
            return date_age.append(Long.toString(ageOfPost)).append("h").toString();
        }
        ageOfPost = ViewUtil.getMinutes(timeResult);
        if (ageOfPost > 0) {
            return date_age.append(Long.toString(ageOfPost)).append("m").toString();
        }
        ageOfPost = ViewUtil.getSeconds(timeResult);
        if (ageOfPost > 0) {
            date_age.append(Long.toString(ageOfPost));
            date_age.append("s");
        } else {
            date_age.append(" ");
        }
        return date_age.toString();
    }

    /**
     * URLSpan that keeps the normal link colour but draws no underline.
     */
    static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Must follow the super call, which turns underlining on.
            ds.setUnderlineText(false);
        }
    }
}
