/*
 * Opens the detail screen for a tapped banner item, passing that advertisement's orderby value as
 * the "id" extra. Positions wrap around the list by modulo: with 3 ads, position 7 opens the ad at
 * index 1.
 */
package com.renraro.mba.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renraro.mba.NewsDetailActivity;

class AdvertisementClickListener implements AdapterView.OnItemClickListener {
    final MainFragment fragment;

    AdvertisementClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Skipping a null or empty list keeps the modulo below from dividing by zero; any
            // exception is only printed.
            if (fragment.advertisements != null && fragment.advertisements.size() != 0) {
                Intent intent = new Intent(fragment.getActivity(), NewsDetailActivity.class);
                intent.putExtra("id", fragment.advertisements.get(position % fragment.advertisements.size()).getOrderby());
                fragment.startActivity(intent);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
