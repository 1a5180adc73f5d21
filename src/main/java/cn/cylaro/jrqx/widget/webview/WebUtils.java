/*
 * Configures a WebView and injects a script that collects article image URLs and reports image
 * clicks to the valueListener bridge.
 */
package cn.cylaro.jrqx.widget.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils
{
	private static String TAG = "WebUtils";
	public static void addImageLoadListener(WebView webView)
	{
		// The script uses the element with id article-content, falling back to RMB_conter, joins
		// each img src with commas (two images give "u1,u2") and makes each image report its own
		// src on click.
		String js = "javascript:(function(){" +
					"var domRoot = document.getElementById(\"article-content\");" +
					"if(domRoot==null){" +
                        "domRoot = document.getElementById(\"RMB_conter\");" +
                   "}" +
					"var imgArr = domRoot.getElementsByTagName(\"img\");" +
					"var imgUrls='';" +
					"for(var i=0;i<imgArr.length;i++){" +
                    "    if(i==0){" +
                    "      imgUrls=imgArr[i].src;" +
                    "    }else{" +
                    "\t     imgUrls=imgUrls +','+imgArr[i].src;" +
                    "  }"+
					"imgArr[i].onclick=function(){" +
                    "    window.valueListener.onImageClick(this.src);" +
                    "  }"+
                    "}" +
					"window.valueListener.setImageUrls(imgUrls);" +
					"})()";
		webView.loadUrl(js);
	}

	public static void setWebSettings(WebView webView)
	{
		WebSettings webSettings = webView.getSettings();
		// Needed for the injected script and bridge calls to run.
		webSettings.setJavaScriptEnabled(true);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
    }
}
