// Stand-in for the ExpandableTextView library (com.ctetin.expandabletextviewlibrary): only the members this app calls.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
