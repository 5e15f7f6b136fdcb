/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): ads load at once as a plain view
 * with the word "Ad", so the app's render, show, dislike and reward callbacks run.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
