/*
 * Keeps the banner caption in step with the selected gallery item. It maps the raw position onto
 * the advertisement list by modulo, then updates the "NN/NN" counter, the title, the description
 * and clickedNewsId. Last, it moves the highlight between dots: the dot for item i is found by
 * view id i, and the fragment's currentIndex holds the id of the dot marked last time.
 */
package com.renraro.mba.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renraro.mba.R;

class AdvertisementPageChangeListener implements AdapterView.OnItemSelectedListener {
    final MainFragment fragment;

    AdvertisementPageChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The activity check guards the getResources call below, and an empty list is skipped so
        // the modulo never divides by zero.
        if (fragment.advertisements.size() > 0 && fragment.getActivity() != null) {
            // pageNumber is 1-based: with 4 ads, position 6 gives 6 % 4 + 1 = 3.
            fragment.pageNumber = position%fragment.advertisements.size() + 1;
            Spannable advSpannableString = new SpannableString(
                    (fragment.pageNumber>=10?fragment.pageNumber:("0"+fragment.pageNumber))
                            + "/"
                            + (fragment.advertisements.size()>=10?fragment.advertisements.size():("0"+fragment.advertisements.size())));
            advSpannableString.setSpan(new AbsoluteSizeSpan(50), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            advSpannableString.setSpan(new AbsoluteSizeSpan(30), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.advNumText.setText(advSpannableString);
            fragment.advTitleText.setText(fragment.advertisements.get(position % fragment.advertisements.size()).getTitle());
            fragment.advDesText.setText(fragment.advertisements.get(position % fragment.advertisements.size()).getExpbody());
            fragment.clickedNewsId = fragment.advertisements.get(position%fragment.advertisements.size()).getOrderby();
            int realPosition = (position % fragment.advertisements.size());
            //改变手机当前点位图片颜色,如果第二张先处理，当前Id会被改变
            ImageView currentSelectIndicator = (ImageView) fragment.indicatorContainer.findViewById(fragment.currentIndex);
            // The old dot gets ic_focus_select before the new one gets ic_focus. When realPosition
            // equals currentIndex, the second call wins and that dot keeps ic_focus.
            currentSelectIndicator.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.ic_focus_select));
            //设置当前选中的底下原点为选中的颜色
            ImageView selectIndicator = (ImageView) fragment.indicatorContainer.findViewById(realPosition);
            selectIndicator.setImageResource(R.drawable.ic_focus);
            fragment.currentIndex = realPosition;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
