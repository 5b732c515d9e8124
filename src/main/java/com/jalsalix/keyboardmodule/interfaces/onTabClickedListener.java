package com.jalsalix.keyboardmodule.interfaces;

import com.jalsalix.keyboardmodel.response.appconfig.EmotionTabArray;

/**
 * Told which tab of the tab strip was tapped.
 */
public interface onTabClickedListener {
    void onTabclicked(int position, EmotionTabArray tab);
}
