package com.braderex.common.util;

import com.braderex.common.exception.EOLException;
import com.braderex.common.exception.ParseException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads fields separated by delimiter characters from a text file; blank lines and lines that
 * start with '#' are skipped. In line mode the fields of a line end with it (EOLException) until
 * nextLine(); otherwise reading goes on into the next line.
 */
public class TextFileReader {
    private BufferedReader _in;
    private String _delimiters;
    private boolean _lineMode = false;
    private List _fields = null;   // fields of the current line, null at end of file
    private int _next = 0;

    public TextFileReader(String fileName, String delimiters) throws IOException {
        _in = new BufferedReader(new FileReader(fileName));
        _delimiters = delimiters;
        // Reading ahead here makes hasMoreData right before the first read. An empty file is
        // closed at once.
        nextLine();
    }

    public void setLineMode(boolean lineMode) {
        _lineMode = lineMode;
    }

    public boolean hasMoreData() {
        return _fields != null;
    }

    /**
     * Moves to the start of the next line that holds data; closes the file at its end.
     */
    public void nextLine() throws IOException {
        _next = 0;
        _fields = null;
        String line;
        while ((line = _in.readLine()) != null) {
            // A comment may be indented; '#' counts after leading blanks.
            if (line.trim().length() == 0 || line.trim().startsWith("#")) continue;
            _fields = new ArrayList();
            int start = 0;
            for (int i = 0; i < line.length(); i++) {
                if (_delimiters.indexOf(line.charAt(i)) >= 0) {
                    // Every delimiter ends a field, so "a,,b" with "," gives "a", "", "b". Fields
                    // are trimmed.
                    _fields.add(line.substring(start, i).trim());
                    start = i + 1;
                }
            }
            // The last field is always added, so a line ending in a delimiter gets a trailing
            // empty field.
            _fields.add(line.substring(start).trim());
            return;
        }
        _in.close();
    }

    public String readString() throws IOException, EOLException {
        // Outside line mode, a used-up line moves on to the next one.
        while (_fields != null && _next >= _fields.size() && !_lineMode) {
            nextLine();
        }
        if (_fields == null) throw new IOException("End of file");
        // Reached only in line mode, until nextLine is called.
        if (_next >= _fields.size()) throw new EOLException("End of line");
        return (String) _fields.get(_next++);
    }

    public int readInt() throws IOException, EOLException, ParseException {
        String s = readString();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            throw new ParseException("Not a number: " + s, ex);
        }
    }
}
