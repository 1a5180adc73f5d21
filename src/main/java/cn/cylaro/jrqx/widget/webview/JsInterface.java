/*
 * Receives calls from page JavaScript through its @JavascriptInterface methods: it stores a
 * comma-separated list of image URLs and compares clicked URLs against it, shows given text in an
 * alert dialog, finishes the hosting Activity, and forwards load-finished and follow events to an
 * optional FollowChangeListener. The picArr and listener fields are the state kept between calls,
 * and listener events are dropped while no listener is set.
 */
package cn.cylaro.jrqx.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;

public class JsInterface
{
	private static final String TAG = "JsInterface";

	/**
	 * Matches the window.valueListener object that the script in WebUtils calls, so the two names
	 * must stay equal.
	 */
	public static final String JS_TAG = "valueListener";
	private Context context;

	private String[] picArr;

	private FollowChangeListener listener;

	private ShareInfoBean entity;

	public JsInterface(Context context)
	{
		this.context = context;
	}

	public JsInterface(Context context, ShareInfoBean entity)
	{
		this.context = context;
		this.entity = entity;
	}

	@JavascriptInterface
	public void setImageUrls(String values)
	{
		if ( !TextUtils.isEmpty(values) )
		{
			// Example: "a.jpg,b.jpg" gives two entries; empty or null input keeps the previous
			// array.
			picArr = values.split(",");
		}
	}

	@JavascriptInterface
	public void onImageClick(String value)
	{
		LogUtils.i(TAG, "getImageValue" + value);
		if ( !TextUtils.isEmpty(value) && (picArr != null && picArr.length > 0) )
		{
			int count = picArr.length;
			for (int i=0; i<count; i++)
			{
				if (value.equals(picArr[i]))
				{
					break;
				}
			}

		}
	}

	@JavascriptInterface
	public void showContentType(String content)
	{
		DialogUtils.showAlertDialog(context, "版权声明", content, "", "确定", null, null);
	}


	/**
	 * 返回上一网页
	 */
	@JavascriptInterface
	public void goHistory()
	{
		// Only an Activity context can be finished; any other context makes this call do nothing.
		if (context != null && context instanceof Activity)
		{
			((Activity) context).finish();
		}
	}

	/**
	 * WebView载入完毕
	 */
	@JavascriptInterface
	public void webViewLoadFinished()
	{
		if (listener != null)
		{
			listener.webViewLoadFinished();
		}

	}

	/**
	 * 关注变更
	 */
	@JavascriptInterface
	public void userFollow(int value)
	{
		if (listener != null)
		{
			listener.onFollowChange();
		}

	}

	public void setFollowChangeListener(FollowChangeListener listener)
	{
		this.listener = listener;
	}

	public interface FollowChangeListener
	{
		void webViewLoadFinished();

		void onFollowChange();
	}

}
