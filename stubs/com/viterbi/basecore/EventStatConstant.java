// Stand-in for the maker's ad and statistics SDK, which no registry serves.
package com.viterbi.basecore;

public class EventStatConstant {
    public static final String PAGE_TAB1 = "page_tab1";
    public static final String PAGE_TAB4 = "page_tab4";
}
