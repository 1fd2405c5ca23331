/*
 * Extends List with registration of change listeners. The callback class declares one method for a
 * whole-list change and one each for ranged change, insertion, move and removal. Each method
 * receives the changed list as sender.
 */
package com.calverex.smart.device.list.api.observable;

import java.util.List;

public interface ObservableList<T> extends List<T> {

    /**
     * The bounded wildcard lets a listener typed for a subtype of ObservableList register with
     * this list.
     */
    void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener);

    void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener);

    /**
     * A callback receiving notifications for an {@link ObservableList}.
     */
    public abstract class OnListChangedCallback<T extends ObservableList> {
        public abstract void onChanged(T sender);

        public abstract void onItemRangeChanged(T sender, int positionStart, int itemCount);

        public abstract void onItemRangeInserted(T sender, int positionStart, int itemCount);

        /**
         * Positions and itemCount describe one contiguous block of items that moved from
         * fromPosition to toPosition.
         */
        public abstract void onItemRangeMoved(T sender, int fromPosition, int toPosition,
                                              int itemCount);

        public abstract void onItemRangeRemoved(T sender, int positionStart, int itemCount);
    }
}
