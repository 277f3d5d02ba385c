/*
 * Wraps a byte stream so that a reader can drop a UTF-8 byte-order mark at its start. skipBOM
 * peeks at the first bytes through a pushback buffer and hands back any that don't match, and
 * every later read goes through that same buffer. Call skipBOM before any read, because it only
 * looks at the bytes still ahead.
 */
package com.brilavio.radeos.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * A stream whose leading UTF-8 byte-order mark can be skipped.
 */
public class UnicodeBOMInputStream extends InputStream
{
    private static final byte[] UTF8_BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };

    private final PushbackInputStream _input;

    public UnicodeBOMInputStream(InputStream input)
    {
        // The pushback capacity equals the mark's length, which is the most that skipBOM ever
        // unreads.
        _input = new PushbackInputStream(input, UTF8_BOM.length);
    }

    /**
     * Skips the mark when the stream starts with it; any other bytes are left to read.
     */
    public UnicodeBOMInputStream skipBOM() throws IOException
    {
        byte[] head = new byte[UTF8_BOM.length];
        int length = 0;
        int count;

        // Loops because a single read may return fewer bytes than asked for; it stops at three
        // bytes or at the end of the stream.
        while (length < head.length && (count = _input.read(head, length, head.length - length)) != -1)
        {
            length += count;
        }

        // A stream shorter than the mark fails the length test first, so head is never compared
        // past what was read, and its bytes, possibly none, are pushed back.
        if (length != UTF8_BOM.length || head[0] != UTF8_BOM[0] || head[1] != UTF8_BOM[1] || head[2] != UTF8_BOM[2])
        {
            _input.unread(head, 0, length);
        }

        return this;
    }

    @Override
    public int read() throws IOException
    {
        return _input.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        return _input.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException
    {
        _input.close();
    }
}
