package com.brabeza.daterange;

import java.util.List;

import com.brabeza.DataNode;

/**
 * A view that follows the records' levels
 */
public interface RecordNode extends LevelCallback {
    /**
     * @param source       the node that changed
     * @param visitedNodes the nodes the change reached
     */
    void onSourceChanged(DataNode source, List<DataNode> visitedNodes);
}
