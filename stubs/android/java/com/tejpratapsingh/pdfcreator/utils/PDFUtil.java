package com.tejpratapsingh.pdfcreator.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

/**
 * Stand-in for the pdfcreator library's PDF writer (the library is not served here, and
 * android.graphics.pdf does not run under Robolectric). Each page is written as one RGB image on
 * an A4 page of a minimal PDF 1.4 file; pages written this way can be read back for a viewer.
 */
public final class PDFUtil {
    /** A4 in PDF points. */
    public static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842;
    private static final Pattern IMAGE = Pattern.compile(
            "/Subtype /Image /Width (\\d+) /Height (\\d+) .*?/Length (\\d+) >>\nstream\n");

    private PDFUtil() {
    }

    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }

    /**
     * The library draws the page views into an android.graphics.pdf PdfDocument; here each page is
     * already a bitmap and goes in as one compressed RGB image, so the file holds pixels and no
     * text.
     */
    public static void writePages(List<Bitmap> pages, File file) throws IOException {
        List<byte[]> objects = new ArrayList<>();
        int n = pages.size();
        // objects: 1 catalog, 2 page tree, then per page: page, content, image
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>"));
        for (int i = 0; i < n; i++) {
            Bitmap page = pages.get(i);
            int content = 4 + 3 * i, image = 5 + 3 * i;
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT
                    + "] /Resources << /XObject << /Im" + i + " " + image + " 0 R >> >> /Contents " + content + " 0 R >>"));
            String draw = "q " + PAGE_WIDTH + " 0 0 " + PAGE_HEIGHT + " 0 0 cm /Im" + i + " Do Q";
            objects.add(stream("", ascii(draw)));
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + page.getWidth() + " /Height " + page.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", deflate(rgb(page))));
        }
        try (OutputStream out = new FileOutputStream(file)) {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            pdf.write(ascii("%PDF-1.4\n"));
            long[] offsets = new long[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                offsets[i] = pdf.size();
                pdf.write(ascii((i + 1) + " 0 obj\n"));
                pdf.write(objects.get(i));
                pdf.write(ascii("\nendobj\n"));
            }
            int xref = pdf.size();
            StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (long offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
            table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            pdf.write(ascii(table.toString()));
            pdf.writeTo(out);
        }
    }

    /** The page images of a PDF that writePages wrote, in page order. */
    public static List<Bitmap> readPages(File file) throws IOException {
        byte[] pdf = Files.readAllBytes(file.toPath());
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        List<Bitmap> pages = new ArrayList<>();
        Matcher m = IMAGE.matcher(text);
        while (m.find()) {
            int width = Integer.parseInt(m.group(1)), height = Integer.parseInt(m.group(2));
            int length = Integer.parseInt(m.group(3));
            byte[] rgb = inflate(pdf, m.end(), length, width * height * 3);
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = Color.rgb(rgb[3 * i] & 0xff, rgb[3 * i + 1] & 0xff, rgb[3 * i + 2] & 0xff);
            }
            pages.add(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        }
        return pages;
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("<< " + dictionary + (dictionary.isEmpty() ? "" : " ") + "/Length " + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] rgb(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) Color.red(pixels[i]);
            rgb[3 * i + 1] = (byte) Color.green(pixels[i]);
            rgb[3 * i + 2] = (byte) Color.blue(pixels[i]);
        }
        return rgb;
    }

    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION))) {
            z.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data, int offset, int length, int size) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        byte[] out = new byte[size];
        try {
            int n = 0;
            while (n < size && !inflater.finished()) n += inflater.inflate(out, n, size - n);
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out;
    }
}
