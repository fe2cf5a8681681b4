// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.base;

public interface BasePresenter {
}
