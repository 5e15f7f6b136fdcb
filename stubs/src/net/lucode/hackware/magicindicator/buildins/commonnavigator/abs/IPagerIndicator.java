/*
 * Stand-in for MagicIndicator's IPagerIndicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    /** Marks the tab position of count tabs. */
    void onSelect(int position, int count);
}
