// A plain stand-in for the host IDE's OpenTools API: only what the plug-ins call.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out one under another, vgap apart and hgap from the sides. hfill stretches
 * each to the width, vfill gives the last the leftover height, BOTTOM puts the column at the bottom.
 */
public class VerticalFlowLayout implements LayoutManager {
    public static final int TOP = 0;
    public static final int BOTTOM = 2;

    private final int align;
    private final int hgap;
    private final int vgap;
    private final boolean hfill;
    private final boolean vfill;

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public VerticalFlowLayout(int align, boolean hfill, boolean vfill) {
        this(align, 5, 5, hfill, vfill);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = vgap;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width = Math.max(width, d.width);
                height += d.height + vgap;
            }
        }
        return new Dimension(width + 2 * hgap + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right - 2 * hgap;
        int leftover = parent.getHeight() - preferredLayoutSize(parent).height;
        int y = insets.top + vgap + (align == BOTTOM && !vfill ? Math.max(leftover, 0) : 0);
        Component[] components = parent.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component c = components[i];
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int h = d.height + (vfill && i == components.length - 1 ? Math.max(leftover, 0) : 0);
            c.setBounds(insets.left + hgap, y, hfill ? width : Math.min(d.width, width), h);
            y += h + vgap;
        }
    }
}
