/*
 * Part of the backend stand-in (see BackendServer): the files the real service's CDN would serve.
 * Everything is generated here: solid-colour PNG placeholders for posters, logos and avatars, a
 * WAV tone made as it is sent as the media behind play responses, a WebVTT subtitle file, a 1x1
 * GIF for tracking pixels and empty VAST/VMAP documents (the ad service answers that it has no
 * ads).
 */
package com.zennolia.retrocrush.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private Media() {
    }

    /** A solid-colour RGB PNG of the given size; colour is "#RRGGBB". */
    static byte[] png(String colour, int width, int height) {
        int rgb = parseColour(colour);
        byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[p++] = r;
                raw[p++] = g;
                raw[p++] = b;
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8);  // bit depth
        ihdr.write(2);  // colour type: RGB
        ihdr.write(0);  // compression
        ihdr.write(0);  // filter
        ihdr.write(0);  // interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * A mono 8 kHz 8-bit PCM WAV of the given length: a quiet tone whose pitch comes from the
     * seed. Each byte is computed from its offset, so the clip is made as it is sent.
     */
    static BackendServer.Stream wav(int seconds, int seed) {
        int rate = 8000;
        long samples = (long) rate * seconds;
        double freq = 220 + Math.floorMod(seed, 12) * 20;
        ByteArrayOutputStream header = new ByteArrayOutputStream(44);
        header.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeIntLE(header, (int) (36 + samples));
        header.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeIntLE(header, 16);
        writeShortLE(header, 1);      // PCM
        writeShortLE(header, 1);      // mono
        writeIntLE(header, rate);
        writeIntLE(header, rate);     // byte rate
        writeShortLE(header, 1);      // block align
        writeShortLE(header, 8);      // bits per sample
        header.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeIntLE(header, (int) samples);
        byte[] head = header.toByteArray();
        return new BackendServer.Stream() {
            @Override
            public long length() {
                return head.length + samples;
            }

            @Override
            public void write(OutputStream out, long from, long to) throws IOException {
                byte[] buf = new byte[8192];
                int n = 0;
                for (long i = from; i <= to; i++) {
                    long sample = i - head.length;
                    buf[n++] = sample < 0 ? head[(int) i]
                            : (byte) (128 + (int) (20 * Math.sin(2 * Math.PI * freq * sample / rate)));
                    if (n == buf.length || i == to) {
                        out.write(buf, 0, n);
                        n = 0;
                    }
                }
            }
        };
    }

    static byte[] vtt(String title, int seconds) {
        String text = "WEBVTT\n\n"
                + "00:00:00.000 --> " + String.format("00:%02d:%02d.000", seconds / 60, seconds % 60) + "\n"
                + title + "\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The smallest transparent GIF, as tracking pixels answer. */
    static byte[] pixelGif() {
        return new byte[]{
                'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0,
                2, 2, 'D', 1, 0, ';'};
    }

    static byte[] emptyVast() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\"/>\n"
                .getBytes(StandardCharsets.UTF_8);
    }

    static byte[] emptyVmap() {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\"/>\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A colour picked from a name, for things the data file gives no colour. */
    static String colourFor(String name) {
        String[] palette = {"#E53935", "#8E24AA", "#3949AB", "#039BE5", "#00897B",
                "#7CB342", "#FDD835", "#FB8C00", "#6D4C41", "#546E7A"};
        return palette[Math.floorMod(name.hashCode(), palette.length)];
    }

    private static int parseColour(String colour) {
        try {
            return Integer.parseInt(colour.startsWith("#") ? colour.substring(1) : colour, 16);
        } catch (RuntimeException e) {
            return 0x808080;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    private static void writeShortLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
    }
}
