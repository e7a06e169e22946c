/*
 * Reads the file path from the launching intent, renders every page with PDFUtil into a vertical
 * stack of images, and wires the share button to sharePdf, which wraps the same file in a
 * FileProvider content Uri.
 */
package com.mimedor.santosa.mydokter.view.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mimedor.santosa.mydokter.R;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of the PDF given as the Uri extra "pdfFileUri" and shares that file through the
 * system share sheet.
 */
public class PdfViewerActivity extends AppCompatActivity {

    private File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        // The extra must be present and be a Uri with a file path; without it getPath fails before
        // anything is shown.
        Uri pdfFileUri = getIntent().getParcelableExtra("pdfFileUri");
        pdfFile = new File(pdfFileUri.getPath());
        getSupportActionBar().setTitle(pdfFile.getName());

        LinearLayout pages = findViewById(R.id.pdf_pages);
        try {
            for (Bitmap page : PDFUtil.readPages(pdfFile)) {
                ImageView image = new ImageView(this);
                // With full width and wrap height, adjustViewBounds keeps each page at its own
                // aspect ratio.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(page);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The gap between pages is 16 pixels, not density-scaled units.
                params.bottomMargin = 16;
                pages.addView(image, params);
            }
        } catch (IOException e) {
            // If reading fails, the screen stays open with a toast and sharing still points at the
            // same file.
            Toast.makeText(this, "PDF tidak dapat dibuka: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.btn_share_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePdf();
            }
        });
    }

    private void sharePdf() {
        // The authority must match a FileProvider declared in the manifest, and the file must sit
        // under one of its configured paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/pdf");
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share PDF"));
    }
}
