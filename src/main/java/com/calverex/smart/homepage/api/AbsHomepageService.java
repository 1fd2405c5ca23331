/*
 * Base class for the homepage microservice, which also acts as its own service listener.
 * Subclasses must supply the listener setter and the destroy logic.
 */
package com.calverex.smart.homepage.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsHomepageService extends MicroService implements HomepageServiceListener {

    public abstract void setHomepageServiceListener(HomepageServiceListener listener);

    @Override
    public abstract void onDestroy();

    /**
     * Empty default, so subclasses do not have to handle network-change cache updates.
     */
    @Override
    public void onNetChangedUpdateCache() {
    }
}
