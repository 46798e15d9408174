package com.brabeza;

/**
 * A node of the document whose change is passed on to the views
 */
public interface DataNode {
}
