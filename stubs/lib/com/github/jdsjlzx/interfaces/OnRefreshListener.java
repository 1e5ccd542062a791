/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by any registry: told when the list
 * is pulled down far enough (or LRecyclerView.refresh() is called) to start a refresh. */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
