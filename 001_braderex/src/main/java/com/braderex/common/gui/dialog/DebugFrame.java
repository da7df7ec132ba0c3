package com.braderex.common.gui.dialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A plain text window showing a debug settings file.
 */
public class DebugFrame {

    public static void showDebugControl(String title, File iniFile) {
        JTextArea text = new JTextArea(30, 80);
        try {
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
            text.setText("Cannot read " + iniFile.getAbsolutePath() + ": " + e.getMessage());
        }
        text.setEditable(false);
        JFrame frame = new JFrame(title + " Debug - " + iniFile.getName());
        frame.getContentPane().add(new JScrollPane(text));
        frame.pack();
        frame.setVisible(true);
    }
}
