/*
 * Declares the operations on saved browser tabs: list them, list newest first, insert, delete,
 * update and clear.
 */
package com.norrovo.videodownloader.browser_Tab_set.browser_Daos;

import java.util.List;

public interface TabDao {


    List<TabModel> getAll();

    List<TabModel> getAllByLastAdded();

    void insert(TabModel model);

    void delete(TabModel model);

    void update(TabModel model);

    void clearAllTab();

}
