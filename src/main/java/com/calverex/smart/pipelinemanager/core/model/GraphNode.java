/*
 * Holds a mutable in-degree count that countDown lowers by one per call, with no lower bound and
 * no synchronization.
 */
package com.calverex.smart.pipelinemanager.core.model;

public class GraphNode {
    private int inDep;


    public GraphNode(int inDep) {
        this.inDep = inDep;
    }

    public int getInDep() {
        return inDep;
    }


    public void countDown() {
        --this.inDep;
    }
}
