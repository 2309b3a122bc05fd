/*
 * On every touch, calls setSwipeDirectionDisable(0) on the host MainActivity's resideMenu. It
 * returns false so the event is not consumed and the view still handles it.
 */
package com.renraro.mba.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.renraro.mba.MainActivity;

class ResumeOnTouchListener implements View.OnTouchListener {
    final MainFragment fragment;
    ResumeOnTouchListener(MainFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((MainActivity)fragment.getActivity()).resideMenu.setSwipeDirectionDisable(0);
        return false;
    }
}
