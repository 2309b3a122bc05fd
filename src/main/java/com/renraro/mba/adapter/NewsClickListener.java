/*
 * Opens NewsDetailActivity for one news item when its row is tapped, passing only the item's id
 * under the key "id" and starting the screen from the adapter's context.
 */
package com.renraro.mba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.mba.NewsDetailActivity;
import com.renraro.mba.model.NewsInfo;

class NewsClickListener implements View.OnClickListener {
    final NewsAdapter adapter;
    private final NewsInfo info;

    NewsClickListener(NewsAdapter adapter, NewsInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,NewsDetailActivity.class);
        intent.putExtra("id",info.getId());
        adapter.context.startActivity(intent);
    }

}
