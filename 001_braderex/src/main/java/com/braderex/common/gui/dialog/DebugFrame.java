/*
 * Builds a window that shows the debug settings file as editable text and writes it back. The file
 * is read once, when the panel is built. Each press of the button overwrites the file with the
 * current text and then has Debug read it again.
 */
package com.braderex.common.gui.dialog;

import com.braderex.common.debug.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The debug control: a window with the debug settings file as editable text; its button saves
 * the text to the file and applies it (Debug.readFilterFile).
 */
public class DebugFrame {

    public static void showDebugControl(String title, File iniFile) {
        JFrame frame = new JFrame(title + " Debug - " + iniFile.getName());
        frame.getContentPane().add(createDebugControl(iniFile));
        // pack sizes the frame to the 30 by 80 text area.
        frame.pack();
        frame.setVisible(true);
    }

    /** The window's content: the settings, a status line and the save and apply button. */
    static JPanel createDebugControl(final File iniFile) {
        final JTextArea text = new JTextArea(30, 80);
        final JLabel status = new JLabel(iniFile.getAbsolutePath());
        try {
            // Lines are read one by one and rejoined with a newline each, so the text always ends
            // with a newline, even if the file did not.
            BufferedReader in = new BufferedReader(new FileReader(iniFile));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    text.append(line + "\n");
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // On a read failure the text area keeps whatever was read before it, and the status
            // line shows the error in place of the path.
            status.setText("Cannot read " + iniFile.getAbsolutePath() + ": " + e.getMessage());
        }
        JButton apply = new JButton("Save and Apply");
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                try {
                    // FileWriter truncates the file and writes the text in the platform default
                    // encoding.
                    FileWriter out = new FileWriter(iniFile);
                    try {
                        out.write(text.getText());
                    } finally {
                        out.close();
                    }
                    // Runs only after the writer is closed, so Debug reads the saved text; if
                    // writing fails, Debug is not touched.
                    Debug.readFilterFile(iniFile.getPath());
                    status.setText("Saved to " + iniFile.getAbsolutePath() + " and applied");
                } catch (Exception e) {
                    // the file could not be written, or read back (a malformed escape)
                    status.setText("Not applied: " + e);
                }
            }
        });
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(status, BorderLayout.CENTER);
        bottom.add(apply, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
        panel.add(bottom, BorderLayout.SOUTH);
        return panel;
    }
}
