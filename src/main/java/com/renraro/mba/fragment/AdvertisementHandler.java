/*
 * Receives the advertisement JSON on the handler's thread: a message with what 1 carries the
 * response string in obj, which is parsed into the fragment's advertisement list. When that list
 * has items, it builds the indicators, resets the counter to page 1, shows the first item's title
 * and description, stores its orderby as clickedNewsId, attaches the gallery listeners and hands
 * the list to the adapter. Other message codes are ignored.
 */
package com.renraro.mba.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonIOException;
import com.renraro.mba.json.XpathJson;

class AdvertisementHandler extends Handler {
    final MainFragment fragment;
    AdvertisementHandler(MainFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String response = (String) msg.obj;
                try {
                    // A JSON syntax or IO error leaves the previous list in place because the
                    // assignment never happens; a null or empty response sets the list to null and
                    // the views stay as they were.
                    fragment.advertisements = XpathJson.getInstance().getAdvertisements(response);
                    if (fragment.advertisements != null && fragment.advertisements.size() > 0) {
                        fragment.advNumText.setVisibility(View.VISIBLE);
                        fragment.buildIndicators();
                        fragment.pageNumber = 1;
                        fragment.advNumText.setVisibility(View.VISIBLE);
                        //文字设置为两种不同的大小，一种是比较大的，另一种是比较小的。
                        Spannable advSpannableString = new SpannableString((fragment.pageNumber>=10?fragment.pageNumber:("0"+fragment.pageNumber)) + "/" + (fragment.advertisements.size()>=10?fragment.advertisements.size():("0"+fragment.advertisements.size())));
                        // Counts below 10 get a leading zero, so while the total is under 100 the
                        // text is five characters: page 1 of 5 gives "01/05". The first three
                        // characters "01/" get size 50 and the last two "05" get size 30.
                        advSpannableString.setSpan(new AbsoluteSizeSpan(50), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        advSpannableString.setSpan(new AbsoluteSizeSpan(30), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fragment.advNumText.setText(advSpannableString);
                        fragment.advTitleText.setText(fragment.advertisements.get(0).getTitle());
                        fragment.advDesText.setText(fragment.advertisements.get(0).getExpbody());
                        fragment.clickedNewsId = fragment.advertisements.get(0).getOrderby();
                        fragment.initGalleryListener();
                        fragment.advertisementAdapter.setAds(fragment.advertisements);
                        fragment.advertisementAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JsonIOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
