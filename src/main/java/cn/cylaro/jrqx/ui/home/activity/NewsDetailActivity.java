/*
 * Web page screen for a news item. It keeps the item id from the intent extra "id". When the right
 * title button is tapped, it requests share info for that id as a NEWS share.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.cylaro.jrqx.http.ApiRequestUtils;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.widget.share.ShareType;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends CommonWebViewActivity {
    private String newsId;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            newsId = intent.getStringExtra("id");
        }
    }

    @Override
    protected void onRightClick() {
        // newsId is still null here if the launching intent had no "id" extra.
        ApiRequestUtils.requestShareInfoTask(context, newsId, ShareType.NEWS,null);
    }
}
