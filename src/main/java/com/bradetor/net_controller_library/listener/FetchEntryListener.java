/*
 * Callback interface that hands one parsed Entity to its implementer.
 */
package com.bradetor.net_controller_library.listener;

import com.bradetor.net_controller_library.model.Entity;

public interface FetchEntryListener {
    void onFetch(Entity entry);
}
