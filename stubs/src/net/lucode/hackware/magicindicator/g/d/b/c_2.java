/*
 * Stand-in for MagicIndicator's IPagerIndicator (g.d.b.c_2).
 */
package net.lucode.hackware.magicindicator.g.d.b;

public interface c_2 {

    /** Marks the tab position of count tabs. */
    void onSelect(int position, int count);
}
