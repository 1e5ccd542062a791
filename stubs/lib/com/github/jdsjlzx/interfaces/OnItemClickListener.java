/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by any registry: told when a row of
 * the wrapped adapter is tapped, with the row's index in the wrapped adapter's data. */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
