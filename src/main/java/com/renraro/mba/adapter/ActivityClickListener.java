/*
 * Opens ActivityDetailActivity for one ActivityInfo when its row is tapped, passing only the
 * item's id under the key "id" and starting the screen from the adapter's context.
 */
package com.renraro.mba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.mba.ActivityDetailActivity;
import com.renraro.mba.model.ActivityInfo;

class ActivityClickListener implements View.OnClickListener {
    final ActivityAdapter adapter;
    private final ActivityInfo info;

    ActivityClickListener(ActivityAdapter adapter, ActivityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ActivityDetailActivity.class);
        intent.putExtra("id", info.getId());
        adapter.context.startActivity(intent);
    }

}
