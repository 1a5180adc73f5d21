/*
 * Static helpers for Android views. They set one compound drawable on a TextView, show or hide the
 * soft keyboard, and wrap case-insensitive matches of a name in colored font tags that fromHtml
 * turns into styled text. They also open the dialer, turn off underlines on spannable text and
 * work out the status bar height. Each scrollTitleBar overload registers a scroll listener that
 * calls the matching setTitleBarColor on every scroll event. That method fades a TitleBar from
 * transparent to its background color as the first row scrolls past the shared minHeight and
 * targetHeight thresholds.
 */
package cn.cylaro.jrqx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiHelper {
    /**
     * Upper scroll threshold in pixels, converted from 130dp once when the class loads. Past it
     * the title bar is fully opaque, and it is also the divisor for the fade alpha.
     */
    private static int targetHeight = DisplayUtils.dp2px(130.0F);
    /**
     * Lower threshold, 100dp in pixels. Scrolling up to and including this distance keeps the
     * title bar transparent with an empty title.
     */
    private static int minHeight = DisplayUtils.dp2px(100.0F);


    /**
     * 设置某个textView的右侧drawable
     *
     * @param context    上下文
     * @param view       需要设置的textView
     * @param drawableId 需要设置的drawable的id，例如：R.drawable....
     */
    public static void addDrawableRight(Context context, TextView view, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic size. The call also sets the other three sides to null, so only this one
        // drawable remains on the view.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置某个textView的左侧drawable
     *
     * @param context    上下文
     * @param view       需要设置的textView
     * @param drawableId 需要设置的drawable的id，例如：R.drawable....
     */
    public static void addDrawableLeft(Context context, TextView view, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Same bounds step as addDrawableRight, with the drawable in the left slot and the other
        // three slots cleared.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置某个textView的上方drawable
     *
     * @param context    上下文
     * @param view       需要设置的textView
     * @param drawableId 需要设置的drawable的id，例如：R.drawable....
     */
    public static void addDrawableTop(Context context, TextView view, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Same bounds step, with the drawable in the top slot and the other three slots cleared.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 清除左右上下方的drawable
     *
     * @param context 上下文
     * @param view    需要设置的textView
     */
    public static void clearDrawable(Context context, TextView view) {
        // Passing null for all four positions removes any drawable set by the add methods above.
        view.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 关闭软键盘
     */
    public static void hideSoftKeyboard(Activity context) {
        // Posting to the main looper lets this be called from any thread. It also defers the
        // focused-view check until the queued task runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // With no focused view, or no window token, the hide call is skipped.
                // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
                if (context.getCurrentFocus() != null
                        && context.getCurrentFocus()
                        .getWindowToken() != null) {
                    inputManager
                            .hideSoftInputFromWindow(context
                                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }


    /**
     * 关闭软键盘
     */
    public static void hideSoftKeyboard(Context context, View view) {
        // The given view is focused first. Its window token names the window whose keyboard is
        // hidden, and flags 0 hide it however it was shown.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 关闭软键盘
     */
    public static void hideSoftKeyboard2(Activity activity) {
        // new Handler() binds to the calling thread's looper, so the caller needs a looper,
        // normally the UI thread. The task runs 300 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // peekDecorView returns null while the window has no decor view, and then nothing
                // is hidden. Otherwise the decor view's token stands for the whole window, so no
                // focused view is needed.
                View view = activity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    /**
     * 调出软键盘
     */
    public static void showSoftKeyboard(final EditText editText) {
        // Like hideSoftKeyboard2, this runs 300 ms later on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 only shows the keyboard if editText is focused and attached when the
                // delayed runnable runs.
                imm.showSoftInput(editText, 0);
            }
        }, 300);
    }


    /**
     * Unlike the EditText overload, this toggles after the 300 ms delay: it shows the keyboard if
     * hidden and hides it if shown, using HIDE_NOT_ALWAYS as the hide flag.
     */
    public static void showSoftKeyboard(Context context) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Returns title with every case-insensitive match of registeredName wrapped in a red font tag.
     * Pattern.quote makes the name match literally, and quoteReplacement stops $ or \ in the match
     * from being read as group references. Example: title "Alice and ALICE" with name "alice"
     * wraps both words, each keeping its own case. A null name becomes the literal text "null"
     * through String.valueOf.
     */
    public static String markTitleRed(String title, String registeredName) {
        String regex = "(?i)" + Pattern.quote(String.valueOf(registeredName));
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(title);
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"" + "#EB3D3D" + "\">" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Removes the red opening tag that markTitleRed adds, plus every closing font tag in the text.
     * Null or empty input returns an empty string.
     */
    public static String clearTitleRedMark(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname.replace("<font color=\"" + "#EB3D3D" + "\">", "").replace("</font>", "");
        }
        return "";
    }

    /**
     * Same as markTitleRed but with a blue color. clearTitleRedMark strips only the red opening
     * tag, so it leaves this one in place.
     */
    public static String markTitleBlue(String title, String registeredName) {
        String regex = "(?i)" + Pattern.quote(String.valueOf(registeredName));
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(title);
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"" + "#00C7E5" + "\">" + m.group() + "</font>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call. Any
        // exception from startActivity, such as no app handling the intent, is swallowed, so
        // failure is silent.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Takes a complete URI string such as "tel:123" rather than a bare number. Failures are
     * ignored as in callPhone.
     */
    public static void callPhoneUrl(Context context, String phoneUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse(phoneUrl);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * Parses HTML such as the tagged strings from markTitleRed and markTitleBlue into styled text.
     */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            // return an empty spannable if the html is null
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // compact mode on android N and above
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
        // Older platforms only offer the single-argument form.
        return Html.fromHtml(html);
    }

    /**
     * 下拉listview的平滑改变
     *
     * @param context
     * @param listView
     * @param titleBar
     * @param title
     */
    public static void scrollTitleBar(final Context context, final ListView listView, final TitleBar titleBar, final String title) {
        // setOnScrollListener replaces any listener already on the list. Each onScroll call
        // recomputes the title bar from the first visible position.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setTitleBarColor(context, listView, titleBar, title, firstVisibleItem);
            }
        });
    }

    /**
     * When row 0 is first, the scroll distance is the negative top of child 0. Up to minHeight it
     * gives a transparent, unselected bar with an empty title. Above that and up to targetHeight
     * it gives the bar color with faded alpha. Beyond that it gives the full bar color. Example:
     * at density 2, minHeight is 200 px and targetHeight 260 px, so a top of -230 gives alpha
     * (int)(255*230/260) = 225. Any later first row also shows the full bar.
     */
    public static void setTitleBarColor(Context context, ListView listView, TitleBar titleBar, String title, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            // Only the first attached child is measured. Its negative top is how far the content
            // has scrolled up.
            View view = listView.getChildAt(0);
            if (view != null) {
                int scrollHeight = -view.getTop();
                if (scrollHeight <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                } else if (scrollHeight > minHeight && scrollHeight <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    // In this branch scrollHeight is at most targetHeight, so the truncated alpha
                    // stays within 0..255 and reaches 255 exactly at targetHeight.
                    titleBar.getLayoutBg().getBackground().setAlpha((int) (255.0f * scrollHeight / targetHeight));
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                } else {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                }
            }
        } else if (firstVisibleItem >= 1) {
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(title);
        }
    }


    /**
     * 下拉recyclerview的平滑改变
     *
     * @param context
     * @param recyclerView
     * @param titleBar
     * @param title
     */
    public static void scrollTitleBar(final Context context, final RecyclerView recyclerView, final TitleBar titleBar, final String title) {

        // addOnScrollListener adds to any existing listeners, so calling this twice registers two.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager;
                // other manager types throw ClassCastException. With no layout manager the update
                // is skipped.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (null != layoutManager) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    setTitleBarColor(context, recyclerView, titleBar, title, firstVisibleItem);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Same state rules and thresholds as the ListView overload. Here child 0 is the first child
     * attached to the RecyclerView.
     */
    public static void setTitleBarColor(Context context, RecyclerView recyclerView, TitleBar titleBar, String title, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                int scrollHeight = -view.getTop();
                if (scrollHeight <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setSelected(false);
                    titleBar.setTitle("");
                } else if (scrollHeight > minHeight && scrollHeight <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.getLayoutBg().getBackground().setAlpha((int) (255.0f * scrollHeight / targetHeight));
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                } else {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    titleBar.setSelected(true);
                    titleBar.setTitle(title);
                }
            }
        } else if (firstVisibleItem >= 1) {
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            titleBar.setSelected(true);
            titleBar.setTitle(title);
        }
    }


    public static void stripTextLine(TextView textView){
        // Only Spannable text is changed; plain String text is left as it is. The anonymous
        // UnderlineSpan covers the whole text and turns underlining off in the paint it updates.
        if (textView.getText() instanceof Spannable) {
            Spannable spannable=(Spannable) textView.getText();
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        // The platform status_bar_height dimen is read through both the app's Resources and the
        // system Resources. A missing identifier or a NotFoundException returns 0.
        try {
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int status_bar_height = context.getResources().getDimensionPixelSize(resourceId);
                int sysId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                int status_bar_height2 = 0;
                if (sysId > 0) {
                    status_bar_height2 = Resources.getSystem().getDimensionPixelSize(sysId);
                }

                // When the system value is at least the app value, the system value is returned as
                // is.
                if (status_bar_height2 >= status_bar_height) {
                    return status_bar_height2;
                }

                // Otherwise the app value is rescaled by system density over app density and
                // rounded half away from zero. Example: app value 60 px, system density 2.0 and
                // app density 2.5 give 60*2.0/2.5 = 48.
                float density = context.getResources().getDisplayMetrics().density;
                float result = status_bar_height * Resources.getSystem().getDisplayMetrics().density / density;
                return (int)(result + (result >= 0 ? 0.5f : -0.5f));
            }
        } catch (Resources.NotFoundException e) {
            return 0;
        }

        return statusBarHeight;
    }


    public static int getTitleStatusBarHeight(Context context) {
        // Both heights are in pixels. The title_bar_height lookup is outside any try, so a missing
        // resource throws here.
        return getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    }

}
