package com.ibm.sqlassist.common;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty component of a fixed size, for margins.
 */
public class SpacerComponent extends JComponent {

    public SpacerComponent(int width, int height) {
        Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
    }
}
