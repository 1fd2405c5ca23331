/*
 * Abstract MicroService whose one operation returns an ItemViewReporterApi bound to the
 * RecyclerView passed in.
 */
package com.calverex.smart.homepage.exposure.api;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsItemViewReporterService extends MicroService {

    public abstract ItemViewReporterApi getItemReporter(RecyclerView recyclerView);
}
