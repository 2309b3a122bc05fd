/*
 * Builds one side-menu row: it inflates the residemenu_item layout into this LinearLayout, then
 * sets the row's icon and title from the constructor's arguments.
 */
package com.renraro.mba.residemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.R;

/** One row of the menu: an icon and a title. */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		// The layout is inflated into this view, so the two lookups below find its children.
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
