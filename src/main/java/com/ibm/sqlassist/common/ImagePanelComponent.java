package com.ibm.sqlassist.common;

import com.ibm.db2.tools.common.CommonImageRepository;
import com.ibm.sqlassist.SQLAssistPanel;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A tab's page: its content in CENTER, an image at the top when an image name is given (read
 * from the applet's code base, or from the image repository).
 */
public class ImagePanelComponent extends JPanel {

    public ImagePanelComponent(SQLAssistPanel resource, String title, String imageName) {
        setLayout(new BorderLayout(10, 10));
        if (imageName != null) {
            ImageIcon icon = null;
            try {
                if (resource.getApplet() != null) {
                    icon = new ImageIcon(new URL(resource.getApplet().getCodeBase(), imageName));
                } else {
                    icon = CommonImageRepository.loadImage(imageName);
                }
            } catch (Exception e) {
            }
            if (icon != null) {
                JLabel label = new JLabel(icon);
                label.setToolTipText(title);
                add(label, BorderLayout.NORTH);
            }
        }
    }
}
