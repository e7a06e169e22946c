package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tejpratapsingh.pdfcreator.R;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFFooterView;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.PDFTableView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pdfcreator library's screen (the library is not served here). createPDF lays
 * the subclass's header, body and footer views out on A4 pages (header and footer on every page,
 * a new page when the body runs over; a table may break between its rows), renders each page,
 * writes them to a PDF file, shows the pages, and lets buttonSendEmail hand the file on.
 */
public abstract class PDFCreatorActivity extends AppCompatActivity {
    /** Pages are rendered at twice the PDF point size. */
    private static final int SCALE = 2;
    private File savedPDFFile;

    protected abstract PDFHeaderView getHeaderView(int pageIndex);

    protected abstract PDFBody getBodyViews();

    protected abstract PDFFooterView getFooterView(int pageIndex);

    protected abstract void onNextClicked(File savedPDFFile);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfcreator_activity);
        Button button = findViewById(R.id.buttonSendEmail);
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedPDFFile != null) onNextClicked(savedPDFFile);
            }
        });
    }

    protected void createPDF(String fileName, PDFUtil.PDFUtilListener listener) {
        try {
            List<Bitmap> pages = new ArrayList<>();
            List<View> body = new ArrayList<>();
            for (PDFView view : getBodyViews().getChildViewList()) {
                if (view instanceof PDFTableView) {
                    for (PDFView row : view.getChildViewList()) body.add(detach(row.getView()));
                } else {
                    body.add(view.getView());
                }
            }
            int next = 0;
            do {
                View header = getHeaderView(pages.size()).getView();
                View footer = getFooterView(pages.size()).getView();
                int free = PDFUtil.PAGE_HEIGHT - measure(header) - measure(footer);
                LinearLayout page = new LinearLayout(this);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setBackgroundColor(Color.WHITE);
                page.addView(header);
                LinearLayout content = new LinearLayout(this);
                content.setOrientation(LinearLayout.VERTICAL);
                page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                // at least one body view per page, so an over-tall view still gets printed
                for (boolean first = true; next < body.size(); first = false) {
                    int height = measure(body.get(next));
                    if (!first && height > free) break;
                    free -= height;
                    content.addView(body.get(next++));
                }
                page.addView(footer);
                pages.add(render(page));
            } while (next < body.size());

            File file = new File(getFilesDir(), fileName + ".pdf");
            PDFUtil.writePages(pages, file);
            savedPDFFile = file;
            LinearLayout preview = findViewById(R.id.layoutPdfPreview);
            for (Bitmap bitmap : pages) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 16;
                preview.addView(image, params);
            }
            findViewById(R.id.buttonSendEmail).setEnabled(true);
            listener.pdfGenerationSuccess(file);
        } catch (Exception e) {
            listener.pdfGenerationFailure(e);
        }
    }

    private static View detach(View view) {
        if (view.getParent() != null) ((LinearLayout) view.getParent()).removeView(view);
        return view;
    }

    private static int measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(PDFUtil.PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private static Bitmap render(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(PDFUtil.PAGE_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(PDFUtil.PAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, PDFUtil.PAGE_WIDTH, PDFUtil.PAGE_HEIGHT);
        // Each page is captured as a bitmap at twice the point size, so the PDF holds pictures of
        // the pages, not the views drawn into a PdfDocument as in the library.
        Bitmap bitmap = Bitmap.createBitmap(PDFUtil.PAGE_WIDTH * SCALE, PDFUtil.PAGE_HEIGHT * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        page.draw(canvas);
        return bitmap;
    }
}
