/*
 * Opens ViewPageDetailActivity for one gallery when its row is tapped, putting the whole
 * GalleryInfo into the intent under "galleryinfo", which this putExtra overload allows only for a
 * Serializable or Parcelable object.
 */
package com.renraro.mba.adapter;

import android.content.Intent;
import android.view.View;

import com.renraro.mba.ViewPageDetailActivity;
import com.renraro.mba.model.GalleryInfo;

class GalleryClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    private final GalleryInfo info;

    GalleryClickListener(GalleryAdapter adapter, GalleryInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ViewPageDetailActivity.class);
        intent.putExtra("galleryinfo", info);
        adapter.context.startActivity(intent);
    }
}
