// Stand-in for ShadowViewHelper (served 1.0.1 does not match): small working replacement written from this app's calls.
package com.wangjie.shadowviewhelper;

/**
 * Colour, blur radius, vertical offset and sides of a view shadow. Sides are bit flags: left
 * 0x0001, top 0x0010, right 0x0100, bottom 0x1000.
 */
public class ShadowProperty {
    int shadowColor;
    int shadowRadius;
    int shadowDy;
    int shadowSide;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowSide(int shadowSide) {
        this.shadowSide = shadowSide;
        return this;
    }
}
