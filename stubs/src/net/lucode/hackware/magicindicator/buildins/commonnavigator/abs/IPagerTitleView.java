/*
 * Stand-in for MagicIndicator's IPagerTitleView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelect(boolean selected);
}
