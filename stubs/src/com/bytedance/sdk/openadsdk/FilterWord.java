/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): ads load at once as a plain view
 * with the word "Ad", so the app's render, show, dislike and reward callbacks run.
 */
package com.bytedance.sdk.openadsdk;

/** A reason a user can give for not wanting an ad. */
public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
