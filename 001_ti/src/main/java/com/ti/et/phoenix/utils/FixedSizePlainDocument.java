package com.ti.et.phoenix.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds at most the given number of characters; longer inserts are cut.
 */
public class FixedSizePlainDocument extends PlainDocument
{
    private final int maxSize;

    public FixedSizePlainDocument(int maxSize)
    {
        this.maxSize = maxSize;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        if (str == null)
        {
            return;
        }
        // Example: with maxSize 5 and 3 characters present, inserting "abcd" keeps only "ab". When
        // the document is full, the insert is dropped without an error.
        int room = maxSize - getLength();
        if (room <= 0)
        {
            return;
        }
        super.insertString(offs, str.length() > room ? str.substring(0, room) : str, a);
    }
}
