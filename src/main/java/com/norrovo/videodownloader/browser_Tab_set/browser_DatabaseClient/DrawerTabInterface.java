/*
 * Callbacks the tab list raises when a row is tapped or when deleting it is confirmed.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_DatabaseClient;

import com.norrovo.videodownloader.browser_Tab_set.browser_Daos.TabModel;

public interface DrawerTabInterface {

    void clickTab(TabModel model,int position);
    void deleteTab(TabModel model, int position);

}
