/*
 * Menu state listener for the main activity; both callbacks are empty, so opening or closing the
 * menu triggers nothing.
 */
package com.renraro.mba;

import com.renraro.mba.residemenu.ResideMenu;

class ResideMenuListener implements ResideMenu.OnMenuStateListener {
	final MainActivity activity;
	
	ResideMenuListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void openMenu() {
	}

	@Override
	public void closeMenu() {
	}

}
