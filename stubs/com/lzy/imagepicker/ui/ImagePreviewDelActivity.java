// Stand-in for the image picker library (lzy ImagePicker, a modified fork): the preview that deletes picked pictures.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows the picked pictures; "删除" drops the one shown on top. Going back, or "完成", answers
 * RESULT_CODE_BACK with the pictures left under EXTRA_IMAGE_ITEMS.
 */
public class ImagePreviewDelActivity extends ImagePreviewActivity {

    private int position;

    /**
     * Opens the preview on the picture at position, answering requestCode.
     */
    public static void start(Activity activity, ArrayList<String> paths, int position, int requestCode) {
        Intent intent = new Intent(activity, ImagePreviewDelActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra("selected_image_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void addButtons(LinearLayout root) {
        position = getIntent().getIntExtra("selected_image_position", 0);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paths.isEmpty()) {
                    paths.remove(Math.max(0, Math.min(position, paths.size() - 1)));
                    position = Math.max(0, Math.min(position, paths.size() - 1));
                    showPictures(position);
                }
            }
        });
        root.addView(delete);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(done);
    }

    @Override
    public void onBackPressed() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            item.name = path.substring(path.lastIndexOf('/') + 1);
            items.add(item);
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
